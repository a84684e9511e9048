/*
 * Shows a full-screen result dialog after a document is saved. onCreate fills the layout and hands
 * nine of its views to a binder from the caller, which wires their actions. The title text and the
 * rename icon both open a rename dialog seeded with the stored title. updateTitle keeps the
 * on-screen text and that stored title in step, and setCover sets the preview image. Whether a
 * reader package is installed decides both the ad slot's visibility and the label of the
 * open-or-get button.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function9;
import android.graphics.Bitmap;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.pdf.utils.RenameDialog;
import com.obmeren.pdf.utils.SaveSuccessRenameCallback;

import pdf.document.scanner.R;

public final class SaveResultDialog extends Dialog {

    /**
     * Called once from onCreate with the close button, preview image, title, detail text and the
     * share, print, save, email and jump-to-reader views, in that order; the rename icon and the
     * open-or-get label are never passed to it.
     */
    public final Function9<View, ImageView, TextView, TextView, View, View, View, View, View, Unit> viewBinder;
    /**
     * Current document name; it starts empty, is written only by updateTitle and is read by
     * showRenameDialog as the rename dialog's starting text.
     */
    public String title;
    public Function1<? super String, Unit> onRenamed;

    public SaveResultDialog(Context context, Function9<? super View, ? super ImageView, ? super TextView, ? super TextView, ? super View, ? super View, ? super View, ? super View, ? super View, Unit> viewBinder) {
        super(context);
        NullChecks.checkParameter(context, "context");
        // The wildcard binder type is narrowed to exact view types so onCreate can invoke it with
        // the concrete views it looks up.
        this.viewBinder = (Function9<View, ImageView, TextView, TextView, View, View, View, View, View, Unit>) viewBinder;
        this.title = "";
    }

    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back can dismiss the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.85f);
            window.setContentView(R.layout.dialog_save_success);
            window.setBackgroundDrawableResource(com.applovin.compat.R.color.transparent);
            // -1 is MATCH_PARENT, so the window fills the screen in both directions behind its
            // transparent background.
            window.setLayout(-1, -1);

            // The ad slot is hidden when the reader app is already installed
            ViewGroup viewGroup = (ViewGroup) window.findViewById(R.id.ad_layout);
            NullChecks.checkExpressionValue(viewGroup, "adLayout");
            String str = "pdf.document.reader";
            NullChecks.checkParameter(str, "pkgName");
            Context appContext = AppEnvironment.appContext;
            NullChecks.checkNotNull(appContext);
            boolean isInstalled = IntentLauncher2.isPackageInstalled(appContext, str);
            // 8 is GONE and 0 is VISIBLE, so the hidden slot takes no layout space.
            viewGroup.setVisibility(isInstalled ? 8 : 0);

            View btnClose = window.findViewById(com.applovin.compat.R.id.btn_close);
            ImageView imageView = (ImageView) window.findViewById(com.applovin.compat.R.id.image_view);
            TextView titleView = (TextView) window.findViewById(com.applovin.compat.R.id.title_view);
            ImageView ivRename = (ImageView) window.findViewById(R.id.iv_rename);
            TextView detailTextView = (TextView) window.findViewById(R.id.detail_text_view);
            View btnShare = window.findViewById(R.id.btn_share);
            View btnPrint = window.findViewById(R.id.btn_print);
            View btnSave = window.findViewById(R.id.btn_save);
            View btnEmail = window.findViewById(R.id.btn_email);
            View btnJumpReader = window.findViewById(R.id.btn_jump_reader);
            TextView btnOpenOrGetApp = (TextView) window.findViewById(R.id.btn_open_or_get_app);
            str = "pdf.document.reader";
            NullChecks.checkParameter(str, "pkgName");
            Context appContext2 = AppEnvironment.appContext;
            NullChecks.checkNotNull(appContext2);
            // The installed check is repeated to pick the button label: the open text when the
            // package is present, the get text when it is absent.
            boolean isInstalled2 = IntentLauncher2.isPackageInstalled(appContext2, str);
            String text = isInstalled2 ? ResourceUtils.getString(R.string.jump_reader_open_app) : ResourceUtils.getString(R.string.jump_reader_get_app);
            if (btnOpenOrGetApp != null) {
                btnOpenOrGetApp.setText(text);
            }

            // With no binder, none of the nine views gets a listener from this method; only the
            // two rename listeners below are attached.
            if (viewBinder != null) {
                NullChecks.checkExpressionValue(btnClose, "btnClose");
                NullChecks.checkExpressionValue(imageView, "imageView");
                NullChecks.checkExpressionValue(titleView, "titleView");
                NullChecks.checkExpressionValue(detailTextView, "detailTextView");
                NullChecks.checkExpressionValue(btnShare, "btnShare");
                NullChecks.checkExpressionValue(btnPrint, "btnPrint");
                NullChecks.checkExpressionValue(btnSave, "btnSave");
                NullChecks.checkExpressionValue(btnEmail, "btnEmail");
                NullChecks.checkExpressionValue(btnJumpReader, "btnAd");
                viewBinder.invoke(btnClose, imageView, titleView, detailTextView, btnShare, btnPrint, btnSave, btnEmail, btnJumpReader);
            }

            // The title text and the rename icon share one action, so tapping either opens the
            // same rename dialog.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    showRenameDialog(SaveResultDialog.this);
                }
            });
            ivRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    showRenameDialog(SaveResultDialog.this);
                }
            });
        }
    }

    /**
     * Static so both click listeners can call it with the enclosing dialog; the rename dialog
     * starts from owner.title and its callback is given the owner.
     */
    public static final void showRenameDialog(SaveResultDialog owner) {
        Context context = owner.getContext();
        NullChecks.checkExpressionValue(context, "context");
        String title = owner.title;
        SaveResultDialog dialog = owner;
        new RenameDialog(context, title, new SaveSuccessRenameCallback(dialog)).show();
    }

    /** Shows the saved document's first page in the dialog. */
    public final void setCover(Bitmap cover) {
        // The lookup result is checked, so when no image view is found the call does nothing
        // instead of throwing.
        ImageView imageView = (ImageView) findViewById(com.applovin.compat.R.id.image_view);
        if (imageView != null) {
            imageView.setImageBitmap(cover);
        }
    }

    /**
     * The text is set before the field, so once this returns title matches what the title view
     * shows, and later rename dialogs start from s.
     */
    public final void updateTitle(String s) {
        NullChecks.checkParameter(s, "s");
        TextView titleView = (TextView) findViewById(com.applovin.compat.R.id.title_view);
        NullChecks.checkExpressionValue(titleView, "findViewById<TextView>(R.id.title_view)");
        titleView.setText(s);
        this.title = s;
    }
}
