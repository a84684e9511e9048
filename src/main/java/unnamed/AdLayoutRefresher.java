/*
 * Runnable that calls ส() on the AdLayout given at construction each time it runs, so that call
 * can be posted or scheduled.
 */
package unnamed;

import com.amazon.device.ads.AdLayout;

public class AdLayoutRefresher implements Runnable {

    public final AdLayout layout;

    public AdLayoutRefresher(AdLayout adLayout) {
        this.layout = adLayout;
    }

    @Override
    public void run() {
        this.layout.ส();
    }

}
