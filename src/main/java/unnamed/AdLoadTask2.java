/*
 * Wraps a loaded-ad notification in a Runnable so it can be posted elsewhere and delivered later.
 */
package unnamed;

import com.amazon.device.ads.AdProperties;

public class AdLoadTask2 implements Runnable {
    public final AdEventDispatcher manager;
    public final Marker5 ad;
    public final AdProperties properties;
    
    public AdLoadTask2(AdEventDispatcher manager, Marker5 ad, AdProperties properties) {
        this.manager = manager;
        this.ad = ad;
        this.properties = properties;
    }
    
    @Override
    public void run() {
        // Reads manager.listener when run executes, not at construction.
        manager.listener.notifyLoaded(ad, properties);
    }
}
