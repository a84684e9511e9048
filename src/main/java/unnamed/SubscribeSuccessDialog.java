/*
 * Non-cancelable confirmation dialog with a single "got it" button. onContextReady sets the layout
 * and registers this dialog as the button's click listener. A click on that button notifies the
 * optional GotItListener and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pdf.document.scanner.R;

public final class SubscribeSuccessDialog extends StackedDialog implements View.OnClickListener {

    public Button gotItButton;
    public GotItListener listener;

    public interface GotItListener {
        void onGotIt();
    }

    public SubscribeSuccessDialog(Context context) {
        super(context, R.style.dialog_style1, com.android.absbase.utils.R.style.dialog_style);
        Checks.checkParameterNotNull(context, "context");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        Checks.checkParameterNotNull(v, "v");
        int id = v.getId();
        // Clicks on any other view are ignored.
        if (id == R.id.btn_got_it) {
            if (listener != null) {
                listener.onGotIt();
            }
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            dismiss();
        }
    }

    @Override
    public void onContextReady(Context context) {
        Checks.checkParameterNotNull(context, "context");
        setContentView(R.layout.dialog_subscribe_success);

        TextView titleTv = (TextView) findViewById(com.applovin.compat.R.id.tv_title);
        TextView descriptionTv = (TextView) findViewById(R.id.tv_description);

        gotItButton = (Button) findViewById(R.id.btn_got_it);
        if (gotItButton != null) {
            gotItButton.setOnClickListener(this);
        }

        // Back presses and outside touches do not cancel the dialog.
        this.setCancelable(false);
    }
}
