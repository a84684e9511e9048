package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * All instances share one static stack ordered by priority, highest first. Only the head of the
 * stack stays visible.
 */
public class StackedDialog extends Dialog {
    public int priority;
    public static LinkedList<StackedDialog> dialogStack = new LinkedList();
    public View contentView;
    public TextView titleView;
    public TextView messageView;

    public StackedDialog(Context context, int windowType, int themeResId) {
        // A themed wrapper around a non-activity context is unwrapped to its base context
        super(!(context instanceof Activity) && context instanceof ContextThemeWrapper
                ? ((ContextThemeWrapper) context).getBaseContext() : context, themeResId);
        // Default priority. A dialog with equal or higher priority is placed above the current
        // head.
        this.priority = 512;
        this.onContextReady(!(context instanceof Activity) && context instanceof ContextThemeWrapper
                ? ((ContextThemeWrapper) context).getBaseContext() : context);
    }
    
    public void onContextReady(Context context) {

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        StackedDialog topDialog;
        // Dismissing the head re-shows the next dialog. Dismissing a buried dialog only removes it
        // from the stack.
        if (!dialogStack.isEmpty()) {
            topDialog = dialogStack.peek();
            if (topDialog == this) {
                dialogStack.pop();
                topDialog = dialogStack.peek();
                if (topDialog != null) {
                    topDialog.showWithWindowType(topDialog.getContext());
                }
            } else {
                dialogStack.remove(this);
            }
        }

        super.dismiss();
    }

    @Override
    public void setTitle(int titleId) {
        if (this.titleView != null && titleId > 0) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(titleId);
        }

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentView = view;
    }

    @Override
    public void show() {
        // The dialog is shown before placement and hidden again if it lands below the head. A
        // dialog whose window could not be added is not placed.
        if (!this.showWithWindowType(this.getContext())) {
            return;
        }

        // Insert by priority; only the dialog on top of the stack stays visible
        StackedDialog dialog;
        int N = dialogStack.size();
        int insertionPoint;
        for (insertionPoint = 0; insertionPoint < N; ++insertionPoint) {
            dialog = dialogStack.get(insertionPoint);
            // Already placed: it stays where it is, and is hidden again when it is not the head.
            if (dialog == this) {
                if (insertionPoint > 0) {
                    this.hide();
                }
                return;
            }

            // Ties go in front, so a newer dialog of equal priority ends up on top.
            if (this.priority >= dialog.priority) {
                break;
            }
        }

        if (insertionPoint == 0) {
            if (N != 0) {
                dialog = dialogStack.peek();

                try {
                    // A failure hiding the old head is ignored so the new dialog is still pushed.
                    dialog.hide();
                } catch (Exception ignored) {
                }
            }
        } else {
            this.hide();
        }

        // A dialog shown again from below the insertion point moves up; it is held once.
        dialogStack.remove(this);
        dialogStack.add(insertionPoint, this);
    }

    public final boolean showWithWindowType(Context context) {
        try {
            Context windowContext = context;
            if (context instanceof ContextThemeWrapper) {
                windowContext = ((ContextThemeWrapper)context).getBaseContext();
            }

            // A context that is not an Activity has no app window token, so a system window type
            // is set.
            if (!(windowContext instanceof Activity)) {
                this.getWindow().setType(this.onConnected());
            }

            super.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int onConnected() {
        // 2038 is TYPE_APPLICATION_OVERLAY, required from API 26. Older releases use 2003,
        // TYPE_SYSTEM_ALERT.
        return Build.VERSION.SDK_INT >= 26 ? 2038 : 2003;
    }
}
