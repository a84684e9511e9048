/*
 * Background task that opens an ad's URL. URLs that are not web URLs and that some activity can
 * resolve are launched as browsable intents; all others go through the Threads helper. A
 * successful open notifies the ad view context, but only when it has request options.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.debug.DebugCategory;

import java.util.Objects;

public class UrlOpenTask extends BackgroundTask {
    public final AdViewContext adViewContext;
    public final String url;

    public UrlOpenTask(AdViewContext adViewContext, String str) {
        this.adViewContext = adViewContext;
        this.url = str;
    }

    @Override
    public Object execute() throws Exception {
        DebugCategory.INFO.ordinal();
        boolean opened = true;
        AdViewContext adView = this.adViewContext;
        String url = this.url;
        Objects.requireNonNull(adView);
        boolean canHandle;
        // Non-web URLs are opened directly only if some activity can resolve them
        if (Patterns.WEB_URL.matcher(url).matches()) {
            // Web URLs skip activity resolution and always go to the helper call in the else
            // branch.
            canHandle = false;
        } else {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            canHandle = adView.context.getPackageManager().resolveActivity(intent, 0) != null;
        }
        if (canHandle) {
            // "about:blank" resolves but is treated as not opened, so no notification follows.
            if (!this.url.equalsIgnoreCase("about:blank")) {
                // Flag 1 is Intent.URI_INTENT_SCHEME, which lets "intent:" URIs be parsed into
                // full intents.
                Intent intent2 = Intent.parseUri(this.url, 1);
                intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector keeps the intent implicit, so the system
                // chooses the handler from the URI and the browsable category.
                intent2.setComponent(null);
                intent2.setSelector(null);
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed because the context may not
                // be an Activity.
                intent2.addFlags(268435456);
                this.adViewContext.context.startActivity(intent2);
            } else {
                opened = false;
            }
        } else {
            // Here the helper's boolean result decides whether the open counts.
            opened = Threads.หฝ(this.url, this.adViewContext.context);
        }
        if (opened) {
            AdViewContext target = this.adViewContext;
            AdRequestOptions adRequestOptions = target.requestOptions;
            if (adRequestOptions != null) {
                AdViewContext.handleUrlOpened(target, adRequestOptions);
            }
        }
        // The task has only side effects, so its result is always null.
        return null;
    }
}
