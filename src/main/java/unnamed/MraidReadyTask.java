/*
 * Runnable that makes a series of calls on the controller's MraidBridge, built from controller
 * fields, and ends by passing the bridge the script that calls mraidbridge.notifyReadyEvent().
 */
package unnamed;

import com.mopub.mraid.MraidBridge;
import com.mopub.mraid.MraidController;
import com.mopub.mraid.MraidNativeCommandHandler;

public class MraidReadyTask implements Runnable {
    public final MraidController controller;

    public MraidReadyTask(MraidController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The fourth argument comes from MraidNativeCommandHandler.isStorePictureSupported; the
        // third is always false.
        this.controller.ย.ฑ(this.controller.อภ.ฮ(),
                this.controller.อภ.ศ(),
                false,
                MraidNativeCommandHandler.isStorePictureSupported(this.controller.ฮ),
                this.controller.อ());
        this.controller.ย.ป(this.controller.ฬ);
        this.controller.ย.บ(this.controller.ป);
        MraidBridge bridge = this.controller.ย;
        MraidBridge.MraidWebView mraidWebView = bridge.ศ;
        // Viewability is reported false when the bridge has no web view yet, instead of failing on
        // null.
        bridge.ท(mraidWebView != null && mraidWebView.isMraidViewable());
        // Sent last so the bridge receives every preceding call before the ready-event script.
        this.controller.ย.ส("mraidbridge.notifyReadyEvent();");
    }
}
