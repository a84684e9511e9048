/*
 * Closes owner.parent when the back key is released on a non-null view and reports that key as
 * consumed. The decision runs inside a BackgroundTask, and the result of execute is cast back to
 * Boolean.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.smaato.soma.debug.DebugCategory;

public class BackKeyListener implements View.OnKeyListener {

    public final AdDialog$Controller$2 owner;

    public BackKeyListener(AdDialog$Controller$2 controller) {
        owner = controller;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        BackgroundTask task = new BackgroundTask() {
            @Override
            public Object compute() throws Exception {
                Boolean result;
                if (view == null) {
                    result = Boolean.FALSE;
                } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    DebugCategory.DEBUG.ordinal();

                    owner.parent.close();
                    result = Boolean.TRUE;
                } else {
                    result = Boolean.FALSE;
                }

                return result;
            }
        };
        // True marks the key as consumed; any other key yields false.
        return (Boolean) task.execute();
    }
}
