/*
 * Connects a RecyclerView and its children to the accessibility framework. The outer delegate
 * serves the list itself: it lets the original platform delegate run first, then has the layout
 * manager add node info, handle actions or fill events. The nested item delegate serves each child
 * view. It asks a delegate registered for that view in its map first and otherwise uses the
 * original delegate, and it also lets the layout manager describe the item and handle its actions.
 * Both skip the layout manager while the adapter has pending updates or no layout manager is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The AccessibilityDelegate used by RecyclerView.
 * <p>
 * This class handles basic accessibility actions and delegates them to LayoutManager.
 */
public class RecyclerViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final RecyclerView recyclerView;
    public final RecyclerViewItemDelegate itemDelegate;

    public RecyclerViewAccessibilityDelegate(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // During construction itemDelegate is not yet assigned, so unless a subclass overrides
        // getItemDelegate this reads null and a new item delegate bound to this parent is created.
        RecyclerViewItemDelegate itemDelegate = getItemDelegate();
        if (itemDelegate != null) {
            this.itemDelegate = itemDelegate;
        } else {
            this.itemDelegate = new RecyclerViewItemDelegate(this);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
        // The platform node is filled first; the layout manager then adds its list information,
        // using the recycler and state of the RecyclerView it is attached to.
        mOriginalDelegate.onInitializeAccessibilityNodeInfo(v, info.mInfo);
        if (!hasPendingUpdates() && this.recyclerView.getLayoutManager() != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            RecyclerView rv = layoutManager.mRecyclerView;
            layoutManager.onInitializeAccessibilityNodeInfo(rv.mRecycler, rv.mState, info);
        }
    }

    /**
     * True while adapter changes are not yet applied to the layout; every layout manager call here
     * is skipped in that case.
     */
    public boolean hasPendingUpdates() {
        return this.recyclerView.hasPendingAdapterUpdates();
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions handled by the base delegate win. Only unhandled ones reach the layout manager,
        // and false is returned when it cannot be asked.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        if (hasPendingUpdates() || this.recyclerView.getLayoutManager() == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        RecyclerView rv = layoutManager.mRecyclerView;
        return layoutManager.performAccessibilityAction(rv.mRecycler, rv.mState, action, args);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        mOriginalDelegate.onInitializeAccessibilityEvent(host, event);
        // Only a RecyclerView host has its event filled by its own layout manager; other hosts get
        // just the original delegate's data.
        if ((host instanceof RecyclerView) && !hasPendingUpdates()) {
            RecyclerView rv = (RecyclerView) host;
            if (rv.getLayoutManager() != null) {
                rv.getLayoutManager().onInitializeAccessibilityEvent(event);
            }
        }
    }

    RecyclerViewItemDelegate getItemDelegate() {
        return this.itemDelegate;
    }

    public static class RecyclerViewItemDelegate extends AccessibilityDelegateCompat {
        public final RecyclerViewAccessibilityDelegate parentDelegate;
        /**
         * Per-child delegates keyed by view; the weak keys let an entry disappear once its view is
         * no longer reachable elsewhere. A view without an entry gets the original delegate's
         * behavior.
         */
        public Map<View, AccessibilityDelegateCompat> delegates = new WeakHashMap<>();

        public RecyclerViewItemDelegate(RecyclerViewAccessibilityDelegate parentDelegate) {
            this.parentDelegate = parentDelegate;
        }

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            // Event sending goes to the view's registered delegate if there is one, else straight
            // to the original delegate; the event methods below follow the same pattern.
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                delegate.sendAccessibilityEvent(host, eventType);
            } else {
                mOriginalDelegate.sendAccessibilityEvent(host, eventType);
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            if (this.parentDelegate.hasPendingUpdates() || this.parentDelegate.recyclerView.getLayoutManager() == null) {
                mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, info.mInfo);
                return;
            }
            // The layout manager describes the item first, so a registered delegate runs
            // afterwards and can change what it wrote.
            this.parentDelegate.recyclerView.getLayoutManager().onInitializeAccessibilityNodeInfoForItem(host, info);
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                delegate.onInitializeAccessibilityNodeInfo(host, info);
            } else {
                mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, info.mInfo);
            }
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            // Looked up by the parent host rather than by the child that raised the event.
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                return delegate.onRequestSendAccessibilityEvent(host, child, event);
            }
            return mOriginalDelegate.onRequestSendAccessibilityEvent(host, child, event);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (this.parentDelegate.hasPendingUpdates() || this.parentDelegate.recyclerView.getLayoutManager() == null) {
                return super.performAccessibilityAction(host, action, args);
            }
            // A registered delegate, or the base class when none is registered, gets the action
            // first. The layout manager handles it only when they report it unhandled.
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                if (delegate.performAccessibilityAction(host, action, args)) {
                    return true;
                }
            } else if (super.performAccessibilityAction(host, action, args)) {
                return true;
            }
            RecyclerView.LayoutManager layoutManager = this.parentDelegate.recyclerView.getLayoutManager();
            RecyclerView.Recycler recycler = layoutManager.mRecyclerView.mRecycler;
            return layoutManager.performAccessibilityActionForItem(host, action, args);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                delegate.sendAccessibilityEventUnchecked(host, event);
            } else {
                mOriginalDelegate.sendAccessibilityEventUnchecked(host, event);
            }
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                return delegate.dispatchPopulateAccessibilityEvent(host, event);
            }
            return mOriginalDelegate.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                delegate.onInitializeAccessibilityEvent(host, event);
            } else {
                mOriginalDelegate.onInitializeAccessibilityEvent(host, event);
            }
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                delegate.onPopulateAccessibilityEvent(host, event);
            } else {
                mOriginalDelegate.onPopulateAccessibilityEvent(host, event);
            }
        }

        @Override
        public AccessibilityNodeProviderCompat getAccessibilityNodeProvider(View host) {
            AccessibilityDelegateCompat delegate = this.delegates.get(host);
            if (delegate != null) {
                return delegate.getAccessibilityNodeProvider(host);
            }
            // Without a registered delegate this uses the base class's provider rather than the
            // original delegate.
            return super.getAccessibilityNodeProvider(host);
        }
    }
}
