/*
 * Per-slot ad request state: the listener, the config options and a slot id taken from the
 * options' "slotId" parameter, plus a failure flag, the last error and a retry count.
 */
package unnamed;

import com.amazon.device.ads.AdError;

public class AdSlotState {
    public AdError adError;
    public boolean isFailed = false;
    public final AdListener2 listener;
    public final AdConfig2 options;
    public int retryCount;
    public final String slotId;

    public AdSlotState(AdListener2 adListener, AdConfig2 adConfig) {
        this.listener = adListener;
        // A null config gets fresh default options and a null slot id, so options is never null.
        if (adConfig == null) {
            this.options = new AdConfig2();
            this.slotId = null;
            return;
        }
        this.options = adConfig;
        this.slotId = adConfig.params.get("slotId");
    }
}
