/*
 * Manages a banner's WebView through one process-wide instance. attachKeyListener reports the ad
 * as loaded, brings the WebView held in AdRequestOptions to the front and installs a back-key
 * handler, and that handler tears the banner down through removeBannerView. Both paths lock the
 * WebView while changing it, and removal locks the options object first, so their WebView changes
 * run one at a time.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ExpandedBannerActivity;
import com.smaato.soma.debug.DebugCategory;
import com.smaato.soma.interstitial.InterstitialBannerView;
import com.smaato.soma.toaster.ToasterLayout;

import java.util.Objects;

public class BannerViewManager {

    public static BannerViewManager instance;
    /**
     * When true, removal still detaches the WebView and calls ศ() on an ExpandedBannerActivity
     * context, but never calls ว() on the view.
     */
    public boolean debugEnabled = false;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls create only one,
     * though the public field can still be reassigned directly.
     */
    public static synchronized BannerViewManager getInstance() {
        if (instance == null) {
            instance = new BannerViewManager();
        }
        return instance;
    }

    /**
     * Does nothing when options or view is null, the view's root lacks android.R.id.content, or
     * options reports destroyed; otherwise the removal runs inside a BackgroundTask.
     */
    public void removeBannerView(final AdRequestOptions options, final BaseView view) {
        if (options == null) return;
        if (view == null) return;
        if (view.getRootView() == null) return;
        if (view.getRootView().findViewById(android.R.id.content) == null) return;
        if (options.isDestroyed()) return;
        new BackgroundTask() {
            @Override
            public Object doInBackground() throws Exception {
                // Nothing happens if options holds no WebView or the WebView has no parent, so
                // removing the same banner a second time does nothing.
                synchronized (options) {
                    WebView webView = options.webView;
                    if (webView != null)
                        synchronized (webView) {
                            if (webView.getParent() != null) {
                                ((ViewGroup) webView.getParent()).removeView(webView);
                                Context context = options.context;
                                if (context != null && context instanceof ExpandedBannerActivity)
                                    ((ExpandedBannerActivity) context).ศ();
                                // ToasterLayout views never get ว(); a BannerView gets it only
                                // when its ล flag is set, and any other BaseView always gets it.
                                if (!(view instanceof ToasterLayout) && !debugEnabled) {
                                    if (view instanceof BannerView) {
                                        if (((BannerView) view).ล) {
                                            view.ว();
                                        }
                                    } else {
                                        view.ว();
                                    }
                                }
                            }
                        }
                }
                return null;
            }
        }.start();
    }

    /**
     * Requires view to be non-null whenever options is non-null, because view is dereferenced
     * without a check. With null options, the only effect is creating the TimeTracker instance if
     * it was absent.
     */
    public final void attachKeyListener(final AdRequestOptions options, final BaseView view) {
        if (TimeTracker.instance == null) {
            TimeTracker.instance = new TimeTracker();
        }
        TimeTracker tracker = TimeTracker.instance;
        System.currentTimeMillis();
        Objects.requireNonNull(tracker);
        if (options == null) {
            DebugCategory debugCategory = DebugCategory.WARNING;
            debugCategory.ordinal();
        } else {
            BannerViewListener bannerStateListener = view.getBannerStateListener();
            if (bannerStateListener != null) {
                // onAdLoaded fires before the WebView and root view are checked, so the listener
                // hears it even when no key handler ends up installed.
                bannerStateListener.onAdLoaded(view);
            }
            View rootView = view.getRootView();
            rootView.getClass().getCanonicalName();
            DebugCategory debugCategory2 = DebugCategory.DEBUG;
            debugCategory2.ordinal();
            // Interstitial views pass this check even when the root view has no
            // android.R.id.content.
            if (rootView.findViewById(android.R.id.content) != null || (view instanceof InterstitialBannerView)) {
                WebView webView = options.webView;
                if (webView != null) {
                    synchronized (webView) {
                        webView.bringToFront();
                        // Focus is requested so that the WebView receives the key events handled
                        // by the listener set next.
                        webView.requestFocus(View.FOCUS_DOWN);
                        webView.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(final View keyView, final int keyCode, final KeyEvent event) {
                                // The result of start() is cast to Boolean and unboxed as the
                                // handler's answer; doInBackground yields TRUE only for a release
                                // of the back key with a non-null key view.
                                return ((Boolean) new BackgroundTask() {
                                    @Override
                                    public Object doInBackground() throws Exception {
                                        Boolean b;
                                        if (keyView == null) {
                                            b = Boolean.FALSE;
                                        } else if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || options == null) {
                                            b = Boolean.FALSE;
                                        } else {
                                            DebugCategory debugCategory = DebugCategory.DEBUG;
                                            debugCategory.ordinal();
                                            // Message 102 is sent to the banner's animator handler
                                            // before removal starts.
                                            Message obtainMessage = view.getBannerAnimatorHandler().obtainMessage(102);
                                            view.getBannerAnimatorHandler().sendMessage(obtainMessage);
                                            removeBannerView(options, view);
                                            b = Boolean.TRUE;
                                        }
                                        return b;
                                    }
                                }.start()).booleanValue();
                            }
                        });
                        new BackgroundTask() {
                            @Override
                            public Object doInBackground() throws Exception {
                                Objects.requireNonNull(BannerViewManager.this);
                                return null;
                            }
                        }.start();
                    }
                }
            }
        }
    }
}
