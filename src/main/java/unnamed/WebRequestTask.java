/*
 * Runs one request for the given URL on a SisWebRequest: it calls ศ(true), passes the URL to ฒ,
 * stores background in ม and then calls บ(). Any WebRequestException is swallowed.
 */
package unnamed;

import com.amazon.device.ads.WebRequest;

public final class WebRequestTask implements Runnable {

    public final String url;
    public final boolean background;

    public WebRequestTask(String url, boolean background) {
        this.url = url;
        this.background = background;
    }

    @Override
    public void run() {
        WebRequest webRequest;
        webRequest = new SisWebRequest();
        webRequest.ศ(true);
        webRequest.ฒ(url);
        webRequest.ม = background;
        try {
            webRequest.บ();
        } catch (WebRequest.WebRequestException ex) {
        }
    }

}
