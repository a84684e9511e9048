/*
 * Request holding a URL and a NavListener callback, with fixed 8000 ms connect and read timeouts.
 * A null or empty URL makes the constructor throw IllegalArgumentException.
 */
package unnamed;

import android.text.TextUtils;

public final class Request3 extends AbstractRequest {
    public final NavListener callback;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final String url;

    public Request3(String url2, NavListener callback2) {
        if (!TextUtils.isEmpty(url2)) {
            this.url = url2;
            this.callback = callback2;
            this.connectTimeoutMillis = 8000;
            this.readTimeoutMillis = 8000;
            return;
        }
        throw new IllegalArgumentException();
    }
}
