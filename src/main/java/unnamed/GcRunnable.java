/*
 * Runnable that, when run, starts a BackgroundTask which requests a JVM garbage collection only if
 * gcEnabled was true when it was built.
 */
package unnamed;

import com.smaato.soma.BaseView$2;

public class GcRunnable implements Runnable {

    public final boolean gcEnabled;

    /**
     * The BaseView$2 argument is not stored; only the flag is kept.
     */
    public GcRunnable(BaseView$2 listener, boolean enabled) {
        this.gcEnabled = enabled;
    }

    @Override
    public void run() {
        new BackgroundTask() {
            @Override
            public Object doInBackground() throws Exception {
                if (GcRunnable.this.gcEnabled) {
                    Runtime.getRuntime().gc();
                    return null;
                }
                return null;
            }
        }.execute();
    }
}
