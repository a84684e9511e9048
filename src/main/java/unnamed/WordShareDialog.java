/*
 * Full-screen dialog fragment that shows a file name with close, share and open buttons, and
 * reports choices through optional Kotlin callbacks set by the caller. fileName is read in
 * onViewCreated, so it must be assigned before the view is created, while the callbacks are read
 * only on click or dismissal. Views are looked up through getCachedView, a lazily built map from
 * view id to View that onDestroyView clears. Each button gets a WordShareClickListener whose
 * action code picks the callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.absbase.ui.widget.RippleButton;
import com.obmeren.pdf.R$id;

import java.util.HashMap;

import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import pdf.document.scanner.R;

public final class WordShareDialog extends BaseDialogFragment {
    public String fileName = "";
    public Function0<Unit> onOpenCallback;
    public Function0<Unit> onShareCallback;
    public Function0<Unit> onDismissCallback;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.Theme_App_Dialog_FullScreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog created = super.onCreateDialog(savedInstanceState);
        c3.ด(created,
                "super.onCreateDialog(savedInstanceState)");
        Dialog dialog = created;
        // The window can be null, so each adjustment is guarded; the dim amount 0.8 darkens what
        // lies behind the dialog.
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(8);
        }

        window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(0.8F);
        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle saveInstanceState) {
        c3.ส(inflater, "inflater");
        return inflater.inflate(R.layout.layout_word_share, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed hierarchy so a recreated view is looked up afresh.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        c3.ส(dialog, "dialog");
        super.onDismiss(dialog);
        // The optional callback runs after the superclass handles the dismissal.
        Function0<Unit> callback = onDismissCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        c3.ส(view, "view");
        super.onViewCreated(view, saveInstanceState);
        TextView fileNameView = (TextView) this.getCachedView(R$id.file_name);
        c3.ด(fileNameView, "file_name");
        fileNameView.setText(this.fileName);
        ((AppCompatImageView) this.getCachedView(R$id.btn_close)).setOnClickListener(
                new WordShareClickListener(0, this));
        ((RippleButton) this.getCachedView(R$id.btn_share)).setOnClickListener(
                new WordShareClickListener(1, this));
        ((RippleButton) this.getCachedView(R$id.btn_open)).setOnClickListener(
                new WordShareClickListener(2, this));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        c3.ส(manager, "manager");
        // Showing an already added fragment is skipped, so repeated calls do not add it twice.
        if (!this.isAdded()) {
            super.show(manager, tag);
        }
    }

    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View viewObj = (View) viewCache.get(viewId);
        if (viewObj == null) {
            View contentView = getView();
            // Without a fragment view nothing can be found, and null is returned without caching.
            if (contentView == null) {
                return null;
            }
            viewObj = contentView.findViewById(viewId);
            // A missing id stores null, which the next get treats as absent, so the search is
            // retried on each call.
            viewCache.put(viewId, viewObj);
        }
        return viewObj;
    }
}
