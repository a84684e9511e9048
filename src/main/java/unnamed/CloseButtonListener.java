/*
 * Click listener that closes the given VASTAdActivity by calling its finish inside the call method
 * of a BackgroundTask that it creates and executes.
 */
package unnamed;

import android.view.View;

import com.smaato.soma.video.VASTAdActivity;

public class CloseButtonListener implements View.OnClickListener {
    public final VASTAdActivity activity;

    public CloseButtonListener(VASTAdActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        new BackgroundTask() {
            @Override
            public Object call() throws Exception {
                // The task yields null, so only the finish call has an effect.
                CloseButtonListener.this.activity.finish();
                return null;
            }
        }.execute();
    }
}
