/*
 * Abstract base with show and hide hooks, plus a callback interface for click, close, error,
 * expand and load events.
 */
package unnamed;

import com.smaato.soma.ErrorCode;

public abstract class InterstitialAdapter {

    public interface AdCallback extends ViewCallbacks {
        void onClicked();

        void onClosed();

        void onError(ErrorCode error);

        void onExpanded();

        void onLoaded();
    }

    public abstract void onHide();

    public abstract void onShow();
}
