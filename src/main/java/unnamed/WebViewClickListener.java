/*
 * Dialog button listener that opens a report dialog for the host's web view, using the host's
 * context, whichever button was pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.smaato.soma.internal.views.CustomWebView;

import java.util.Objects;

public class WebViewClickListener implements DialogInterface.OnClickListener {
    public final WebViewDialogHost owner;

    public WebViewClickListener(WebViewDialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WebViewDialogHost host = owner;
        CustomWebView view = host.webView;
        Context context = host.context;
        int ignored = CustomWebView.ถ;
        // A host without a web view throws NullPointerException here, before any
        // ReportAdDialogTask is built.
        Objects.requireNonNull(view);
        new ReportAdDialogTask(view, context).showReportDialog();
    }
}
