package unnamed;

import android.view.View;

import com.smaato.soma.ErrorCode;

public abstract class AdBannerHandler {

    abstract public void load();

    /**
     * Reports the outcome of load: a loaded view or a failure code, and then a click.
     */
    public interface Listener {
        void onAdLoaded(View ad);

        void onAdFailed(ErrorCode error);

        void onAdClicked();
    }
}
