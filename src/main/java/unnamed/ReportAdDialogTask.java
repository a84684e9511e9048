/*
 * Background task that builds and shows a report-ad dialog. The dialog has a title, a radio group
 * inflated from report_ad_radios, an OK button handled by ReportOptionListener with this task and
 * the radio group, and a Cancel button that only dismisses. doInBackground always returns null.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.smaato.soma.R$layout;
import com.smaato.soma.R$string;
import com.smaato.soma.internal.views.CustomWebView;

public class ReportAdDialogTask extends BackgroundTask {

    public final Context context;

    public final CustomWebView webView;

    public ReportAdDialogTask(CustomWebView customWebView, Context context) {
        this.webView = customWebView;
        this.context = context;
    }

    @Override
    public Object doInBackground() throws Exception {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R$string.report_ad_title_reason);
        RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(this.context).inflate(R$layout.report_ad_radios, null);
        builder.setView(radioGroup);
        builder.setPositiveButton(android.R.string.ok, new ReportOptionListener(this, radioGroup));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        return null;
    }
}
