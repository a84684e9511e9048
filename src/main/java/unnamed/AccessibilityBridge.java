/*
 * Connects Android's accessibility framework to a source of virtual nodes. NodeProviderAdapter is
 * an AccessibilityNodeProvider that forwards node creation and actions for virtual view ids to an
 * AccessibilityBridge, and FocusNodeProvider adds focus lookup on top of it. The bridge answers
 * with AccessibilityNodeHolder objects, and a null holder becomes a null node for the framework.
 * The no-argument constructor builds a FocusNodeProvider around the bridge itself, so the bridge
 * and its provider refer to each other.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;
import java.util.Objects;

public class AccessibilityBridge {

    public final Object provider;

    public AccessibilityBridge() {
        // Passing this makes the provider call back into this bridge's createNode, performAction2
        // and findFocusNode, so a subclass that overrides those changes what the provider reports.
        this.provider = new FocusNodeProvider(this);
    }

    public AccessibilityBridge(Object provider) {
        this.provider = provider;
    }

	public AccessibilityNodeHolder createNode(int virtualViewId) {
		return null;
	}

	public boolean performAction2(int virtualViewId, int action, Bundle extras) {
		return false;
	}

    public AccessibilityNodeHolder findFocusNode(int virtualViewId) {
        return null;
    }

    public static class FocusNodeProvider extends NodeProviderAdapter {

        public FocusNodeProvider(AccessibilityBridge bridge) {
            super(bridge);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int virtualViewId) {
            final AccessibilityNodeHolder holder = ((AccessibilityBridge) provider)
                    .findFocusNode(virtualViewId);
            // Returns null when the bridge finds no focused node for the id.
            return holder == null ? null : holder.info;
        }
    }

	public static class NodeProviderAdapter extends AccessibilityNodeProvider {
		public final AccessibilityBridge provider;

		public NodeProviderAdapter(AccessibilityBridge provider) {
			this.provider = provider;
		}

		@Override
		public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
			final AccessibilityNodeHolder holder = provider.createNode(virtualViewId);
			return holder == null ? null : holder.info;
		}
		@Override
		public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
			Objects.requireNonNull(provider);
			return null;
		}
		@Override
		public boolean performAction(int virtualViewId, int action, Bundle arguments) {
			// The framework's arguments bundle is passed through unchanged, and the bridge's
			// boolean tells the framework whether the action was handled.
			return provider.performAction2(virtualViewId, action, arguments);
		}
	}
}
