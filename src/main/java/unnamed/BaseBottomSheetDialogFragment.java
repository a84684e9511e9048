/*
 * Shows a bottom sheet dialog that sits at the bottom of the window with the navigation bar
 * hidden. It cannot be dismissed by touching outside or by dragging it away, and it dims what lies
 * behind. Subclasses give the sheet height through getSheetHeight, which onStart reads twice: once
 * for the sheet's layout height and once for its peek height.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obmeren.pdf.utils.DialogHelper;

import pdf.document.scanner.R;

abstract public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements BottomSheetFragmentImpl {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sliding sheet from DialogHelper is used whenever a context is attached; otherwise
        // the plain Material dialog with the fragment's theme is built.
        BottomSheetDialog dialog = getContext() != null ? new DialogHelper.SlidingBottomSheet(getContext()) :
                new BottomSheetDialog(getContext(), getTheme());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(window));
            int height = getSheetHeight();
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                dialog2.setCanceledOnTouchOutside(false);
            }
            window.setGravity(Gravity.BOTTOM);
            /// 设置BottomSheet的层高和拉升高度
            View bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = height;
            bottomSheet.setLayoutParams(layoutParams);
            bottomSheet.setBackgroundResource(com.applovin.compat.R.color.transparent);
            // The sheet opens at its full height.
            if (height >= 0) {
                behavior.setPeekHeight(((BottomSheetFragmentImpl) this).getSheetHeight());
            } else {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            // 设置BottomSheet的背景阴影
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.8f;
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    abstract public int getSheetHeight();

}
