/*
 * Shows a non-cancelable dialog built from the aiscan mode layout, with a got-it button and a
 * close icon that each report through an optional Kotlin callback field. The callbacks are public
 * fields read at click time, so they can be assigned any time before the user taps. onStart runs
 * the base setup first, then changes the window's flags and dim level.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.android.absbase.ui.widget.RippleButton;
import com.obmeren.pdf.R$id;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pdf.document.scanner.R;

public final class AiScanModeDialog extends StackedDialog {
    public Function0<Unit> dismissCallback;
    public Function0<Unit> gotItCallback;

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        // getWindow can return null when the dialog has no window, so each window change is
        // guarded.
        if (window != null) {
            Window flagTarget = window;
            // WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            int flags = 8;
            flagTarget.addFlags(flags);
        }

        window = this.getWindow();
        if (window != null) {
            Window dimTarget = window;
            // A dim amount of 0.8 darkens what lies behind the dialog to 80 percent.
            float dimAmount = 0.8F;
            dimTarget.setDimAmount(dimAmount);
        }

    }

    @Override
    public void show() {
        super.show();
    }

    public AiScanModeDialog(Context context) {
        super(context, 0, com.android.absbase.utils.R.style.dialog_style);
        c3.ส(context, "context");
    }

    @Override
    public void onContextReady(Context context) {
        c3.ส(context, "context");
        this.setContentView(R.layout.aiscan_mode_dialog_layout);
        Button gotItButton = (RippleButton) this.findViewById(R$id.btn_got_it);
        if (gotItButton != null) {
            // The got-it button only invokes its callback and does not dismiss, so closing after
            // it is up to the callback.
            gotItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Function0<Unit> callback = gotItCallback;
                    if (callback != null) {
                        callback.invoke();
                    }

                }
            });
        }

        ImageView closeView = (ImageView) this.findViewById(R$id.dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Function0<Unit> callback = dismissCallback;
                    if (callback != null) {
                        callback.invoke();
                    }

                    // The dismiss callback runs before dismiss, so it sees the dialog still
                    // showing.
                    AiScanModeDialog.this.dismiss();
                }
            });
        }

        // With cancelable off, back presses and outside taps do not close the dialog.
        this.setCancelable(false);
    }
}
