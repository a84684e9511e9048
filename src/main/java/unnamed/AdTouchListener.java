/*
 * Handles touches on a companion ad view: on a press it picks a click URL, opens it through the
 * host loader, dispatches the host's video-ad event, then starts a background fetch of the
 * config's comments vector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class AdTouchListener implements View.OnTouchListener {

    public final CompanionAdLoader host;
    public final ParsedTagData config;

    public AdTouchListener(CompanionAdLoader host, ParsedTagData config) {
        this.host = host;
        this.config = config;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                String url = null;
                // The config's own URL wins; the ad's click URL is used only when the config has a
                // title and the ad supplies one.
                if (config.artist != null) {
                    url = config.artist;
                } else if (config.title != null && host.activity.adController.getVastAd().clickUrl != null) {
                    url = host.activity.adController.getVastAd().clickUrl;
                }
                if (url != null) {
                    CompanionAdLoader.launchExpandedBanner(host, url);
                    host.activity.adController.getVideoAdDispatcher().dispatch();
                    handled = true;
                }
            } catch (Exception ignored) {
                // A failure here returns early, so the fetch task below is skipped.
                return handled;
            }
            try {
                UrlFetchTask t = new UrlFetchTask();
                t.execute(new Vector[]{config.comments});
            } catch (Exception ignored) {
            }
        }
        return handled;
    }
}
