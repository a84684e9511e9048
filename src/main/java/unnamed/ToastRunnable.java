/*
 * Captures a context and a message at construction, so that run() shows them as a short Toast
 * whenever this Runnable is executed.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Runnable to show a Toast message. */
final public class ToastRunnable implements Runnable {

    public final Context context;

    public final String message;

    public ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
