/*
 * Runnable that hands one request to the given dispatcher's ฑ queue and keeps the thread's
 * interrupt status intact if the put is interrupted.
 */
package unnamed;

import com.mopub.volley.CacheDispatcher;
import com.mopub.volley.Request;

public class CacheRequestTask implements Runnable {
    public final CacheDispatcher dispatcher;
    public final Request request;

    public CacheRequestTask(CacheDispatcher dispatcher, Request request) {
        this.dispatcher = dispatcher;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            dispatcher.ฑ.put(request);
        } catch (InterruptedException e) {
            // Re-setting the flag lets code further up the thread still see the interrupt rather
            // than having it silently swallowed.
            Thread.currentThread().interrupt();
        }
    }
}
