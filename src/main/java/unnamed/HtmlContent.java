/*
 * Wraps an HTML string that is checked to be non-null at construction, so getHtml never returns
 * null.
 */
package unnamed;

import com.mopub.common.Preconditions;

public class HtmlContent {

    public String getHtml() {
        return html;
    }

    public final String html;

    public HtmlContent(String html) {
        Preconditions.checkNotNull(html);
        this.html = html;
    }


}
