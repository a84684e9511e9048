/*
 * Observes a Boolean and mirrors it into the fragment's operationEnabled flag and the operate
 * button's text color.
 */
package unnamed;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import pdf.document.scanner.R;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonToneObserver<T> implements Observer {

    public final HistoryOperateFragment fragment;

    public ButtonToneObserver(HistoryOperateFragment historyOperateFragment) {
        this.fragment = historyOperateFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        HistoryOperateFragment historyOperateFragment = this.fragment;
        Intrinsics.checkNotNullParameter(bool, "it");
        historyOperateFragment.operationEnabled = bool;
        TextView textView = this.fragment.btnOperate;
        if (textView != null) {
            // true picks the main tone color, and false picks the history "can not move" color.
            textView.setTextColor(ResourceUtils.getColor(bool.booleanValue() ? R.color.main_tone_color : R.color.history_file_or_folders_can_not_move));
        } else {
            // An unset btnOperate is reported as an uninitialized property, after the value has
            // already been stored in operationEnabled.
            Intrinsics.throwUninitializedPropertyAccessException("btnOperate");
            throw null;
        }
    }
}
