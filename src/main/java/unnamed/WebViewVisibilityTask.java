/*
 * A background step that runs against a web-view check object. Depending on that object's counter,
 * it either cleans the web view through WebViewCleaner or detaches a child view from its parent.
 * In every case it then stamps the current time on the check object.
 */
package unnamed;

import android.view.ViewGroup;

import com.smaato.soma.internal.views.CustomWebView;
import com.smaato.soma.internal.views.CustomWebView$1;

public class WebViewVisibilityTask extends BackgroundTask {
    public final CustomWebView$1 source;

    public WebViewVisibilityTask(CustomWebView$1 customWebViewCheck) {
        source = customWebViewCheck;
    }

    @Override
    public Object call() throws Exception {
        CustomWebView.ue14 checkInstance = source;
        int count = checkInstance.บ;
        CustomWebView webView;
        // At a count of 10 or more, cleaning happens only when the web view's flag is false. At 0
        // or below, a set flag is cleared and the child is removed. A count from 1 to 9 only
        // records the time.
        if (count >= 10 && !(webView = checkInstance.this$0).บ) {
            new WebViewCleaner(webView).clean();
        } else if (count <= 0) {
            CustomWebView ref = checkInstance.this$0;
            if (ref.บ) {
                ref.บ = false;
                ((ViewGroup) ref.ท.getParent()).removeView(source.this$0.ท);
            }
        }
        // The time is recorded on every call, whichever branch ran.
        source.ฑ = System.currentTimeMillis();
        return null;
    }
}
