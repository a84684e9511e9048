/*
 * Runs one ad request through its life of request, fill, show, click, reward and close. Each step
 * is reported to an optional listener, to the global AdEventBus and, for most steps, as an
 * analytics event. Subclasses implement doLoad to start the request and must answer with onLoaded
 * or onLoadFailed. load2 starts a timeout timer before doLoad, and that timer is shared with those
 * callbacks, which cancel it. After a timeout, late callbacks only call reset. reset clears the
 * per-request fields and hands any loaded object to doShow on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import kotlin.jvm.internal.Intrinsics;

public abstract class AdBase implements Ad2 {

    public static final String logTag = "\u0e21\u0e28\u0e19\u0e25";
    /** The main thread's handler (PriorityTaskExecutor, which also holds one, is not in the build). */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Gets reward notifications in onRewarded2, alongside the listener and the event bus.
     */
    public AdDispatcher dispatcher;
    public boolean debugEnabled;
    /**
     * Codes set in this class: 1 requesting, 2 failed, 3 filled, 4 shown, 5 clicked, 6 closed or
     * reset, 7 timed out. Only 7 changes how onLoaded and onLoadFailed behave.
     */
    public int state;
    /**
     * 45 * 60 * 1000 = 2,700,000 ms. isValid compares the age of the fill against getExpiryTime,
     * which returns this field unless overridden.
     */
    public long expiryMillis;
    /**
     * Optional and null-checked before every call. reset sets it to null, so a reused ad needs a
     * new listener.
     */
    public AdListener listener;
    /**
     * Set by load2 only after its checks pass, and cleared by reset.
     */
    public String unitId;
    public String sourceName;
    /** The placement (scene) that requested this ad; AdManager sets it. */
    public String mediaId;
    /**
     * Non-null only between onLoaded and reset. isValid returns false without it.
     */
    public Object loadedObject;
    /**
     * Wall-clock time of the last fill, set back to 0 by reset.
     */
    public long fillTimeMillis;
    /**
     * Along with clicked, it makes show2 and onClicked act only once per fill. onLoaded and reset
     * clear both flags.
     */
    public boolean shown;
    public boolean clicked;
    /**
     * Default is 30 seconds. A value of 0 or less makes load2 skip the timer entirely.
     */
    public long timeoutMillis;
    /**
     * A new timer is created on each load2 and set back to null by cancelTimeout.
     */
    public Timer timer;

    /**
     * Sets the defaults: 45-minute expiry, 30-second timeout, debug logging that follows the app's
     * debuggable flag, and a fresh dispatcher.
     */
    public AdBase(AdOptionsBase adBase) {
        this.expiryMillis = 45 * 60 * 1000;
        this.debugEnabled = AppEnvironment.INSTANCE.isDebuggable();
        this.timeoutMillis = 30000;
        this.dispatcher = new AdDispatcher();
    }

    public AdBase(AdOptionsBase adBase, int flags) {
        this(null);
        int defaultMask = flags & 1;
    }

    /**
     * Goes through the two-argument constructor, so every default comes from the one-argument
     * constructor.
     */
    public AdBase() {
        this(null, 1);
    }

    /**
     * Called on the main thread from load2. If neither onLoaded nor onLoadFailed follows within
     * timeoutMillis, the timer reports "timeout".
     */
    public abstract void doLoad();

    /**
     * In this class it is called only from reset, on the main thread, with the object held before
     * the reset.
     */
    public abstract void doShow(Object obj);

    public void attachViews(View parentView, View view, List<? extends View> list, AdViewHolder adViewHolder) {
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        if (this.debugEnabled) {
            describe();
        }
    }

    public void debugCheck() {
        if (this.debugEnabled) {
            describe();
        }
    }

    public void debugLog() {
        if (this.debugEnabled) {
            describe();
        }
    }

    /**
     * Synchronized because the timer thread and the load callbacks both call it. Repeated calls
     * are harmless once the field is null.
     */
    public final synchronized void cancelTimeout() {
        Timer timer2 = this.timer;
        if (timer2 != null) {
            timer2.cancel();
        }
        this.timer = null;
    }

    public void destroy2() {
        if (this.debugEnabled) {
            describe();
        }
        reset();
    }

    /**
     * The name is built from getAdType(), so a subclass that overrides getAdType changes both the
     * name used in events and the switch that load2 checks.
     */
    public final String describe() {
        return StringUtils3.startBuilder("").append(getAdType()).toString();
    }

    @Override
    public int getAdType() {
        return 0;
    }

    public long getExpiryTime() {
        return this.expiryMillis;
    }

    public String getMediationId() {
        return null;
    }

    public boolean isAttachable(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parentView");
        return false;
    }

    /**
     * Valid only while an object is loaded and strictly less than the expiry has passed. Example:
     * after a fill at time t with a 2,700,000 ms expiry, the ad is valid at t+2,699,999 and
     * invalid at t+2,700,000.
     */
    public boolean isValid() {
        boolean valid = false;
        if (this.loadedObject == null) {
            if (this.debugEnabled) {
                describe();
            }
            return false;
        }
        if (System.currentTimeMillis() - this.fillTimeMillis < getExpiryTime()) {
            valid = true;
        }
        if (this.debugEnabled) {
            describe();
        }
        return valid;
    }

    @Override
    public void load2(String unitId) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        // These early failures set neither state nor unitId. If the previous request timed out
        // (state 7), onLoadFailed only resets the ad instead of reporting the failure.
        if (!AdTypeSwitches.INSTANCE.isAdTypeEnabled(getAdType())) {
            onLoadFailed("config switch off");
        } else if (TextUtils.isEmpty(unitId)) {
            onLoadFailed("unit id is null");
        } else {
            this.state = 1;
            this.unitId = unitId;
            if (this.debugEnabled) {
                describe();
            }
            if (this.timeoutMillis > 0) {
                try {
                    TimerTask timeoutTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The failure is reported first, which sets state 2, and state 7 is
                            // written afterwards. Setting 7 first would make onLoadFailed take its
                            // reset-only branch and drop the "timeout" report.
                            DelayedTask.executeAfterDefaults(new DelayedTask(0L, 1) {
                                @Override
                                public void run() {
                                    AdBase self = AdBase.this;
                                    self.cancelTimeout();
                                    String str = "timeout";
                                    self.onLoadFailed(str);
                                    // state 7 marks a timed-out request; late callbacks only release the ad
                                    self.state = 7;
                                }
                            }, 0L, 1, null);
                            // Clears the timer field right after handing off the work. The inner
                            // task's second cancel then finds null.
                            AdBase.this.cancelTimeout();
                        }
                    };
                    Timer timer2 = new Timer();
                    this.timer = timer2;
                    timer2.schedule(timeoutTask, this.timeoutMillis);
                } catch (Throwable th) {
                    LogUtils.logIfDebug(th);
                }
            }
            // Runs inline when already on the main thread, so doLoad, and even onLoaded, can
            // finish before load2 returns.
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AdBase self = AdBase.this;
                        if (self.debugEnabled) {
                            self.describe();
                        }
                        self.logAction(self.unitId, "request");
                        AdListener adListener = self.listener;
                        if (adListener != null) {
                            adListener.onRequest();
                        }
                        AdBase.this.doLoad();
                    } catch (Exception e) {
                        AdBase.this.onLoadFailed(e.toString());
                        if (AdBase.this.debugEnabled) {
                            String str = AdBase.logTag;
                            e.toString();
                        }
                    }
                }
            });
        }
    }

    /**
     * A second call before the next fill does nothing. The flag is set last, after the event, the
     * state 4 change, the listener and the bus.
     */
    public final synchronized void show2() {
        if (this.shown) {
            if (this.debugEnabled) {
                describe();
            }
            return;
        }
        if (this.debugEnabled) {
            describe();
        }
        logAction(this.unitId, "show");
        this.state = 4;
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onShow();
        }
        AdEventBus.listener.onShow(this);
        this.shown = true;
    }

    /**
     * Sends event "ad" with eight alternating key and value strings: usertype, buyuser ("unknown"
     * when null), uid (built from the ad name, the unit id and the action) and source (built from
     * the ad name and the action).
     */
    public final void logAction(String unitId, String action) {
        Intrinsics.checkNotNullParameter(action, "action");
        String adName = describe();
        String[] params = new String[8];
        params[0] = "usertype";
        AttributionRegistry companion = AttributionRegistry.companion;
        AttributionRegistry registry = AttributionRegistry.instance;
        params[1] = String.valueOf(registry.getUserType());
        params[2] = "buyuser";
        String buyUser = registry.buyUser;
        params[3] = buyUser == null ? "unknown" : buyUser;
        params[4] = "uid";
        params[5] = StringUtils3.concatWithBrackets(adName, "_[", unitId, "]_", action);
        params[6] = "source";
        params[7] = StringUtils3.concat(adName, "_", action);
        EventLogger.eventBD("ad", "source", params);
    }

    public final void logErrorEvent(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String adName = describe();
        // An empty error text is reported as "error_null".
        String reason = TextUtils.isEmpty(error) ? "error_null" : error;
        String[] params = new String[6];
        params[0] = "usertype";
        AttributionRegistry companion = AttributionRegistry.companion;
        AttributionRegistry registry = AttributionRegistry.instance;
        params[1] = String.valueOf(registry.getUserType());
        params[2] = "buyuser";
        String buyUser = registry.buyUser;
        params[3] = buyUser == null ? "unknown" : buyUser;
        params[4] = "error";
        params[5] = StringUtils3.concat(adName, "_", reason);
        EventLogger.eventBD("ad", "source", params);
    }

    /**
     * Reports once per fill. A click after expiry also logs "expired", for example a click 50
     * minutes after the fill, when the limit is 45.
     */
    public final void onClicked() {
        if (this.clicked) {
            if (this.debugEnabled) {
                describe();
            }
            return;
        }
        if (this.debugEnabled) {
            describe();
        }
        logAction(this.unitId, "click");
        if (!isValid()) {
            logAction(this.unitId, "expired");
        }
        this.state = 5;
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onClick();
        }
        AdEventBus.listener.onClick(this);
        this.clicked = true;
    }

    /** Same as onClicked. */
    public final void handleClick() {
        onClicked();
    }

    /**
     * In state 7 it only resets, with no event, listener call or bus notice. Otherwise it cancels
     * the timer, logs the error, sets state 2 and notifies the listener, then the bus.
     */
    public final void onLoadFailed(String errorMsg) {
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        if (this.state == 7) {
            reset();
            return;
        }
        cancelTimeout();
        if (this.debugEnabled) {
            describe();
        }
        logErrorEvent(errorMsg);
        this.state = 2;
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onError(errorMsg);
        }
        AdEventBus.listener.onError(errorMsg);
    }

    /**
     * Clears shown and clicked so the new fill can be shown and clicked again, stamps the fill
     * time, stores the object and sets state 3. A late fill after a timeout is discarded through
     * reset instead.
     */
    public void onLoaded(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "object");
        if (this.state == 7) {
            reset();
            return;
        }
        cancelTimeout();
        this.shown = false;
        this.clicked = false;
        this.fillTimeMillis = System.currentTimeMillis();
        if (this.debugEnabled) {
            describe();
            obj.getClass().getName();
        }
        logAction(this.unitId, "fill");
        this.state = 3;
        this.loadedObject = obj;
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onFill(this);
        }
        AdEventBus.listener.onFill(this);
    }

    /**
     * The bus is notified before the listener, the reverse of the other callbacks. The loaded
     * object is kept.
     */
    public final void onClosed() {
        if (this.debugEnabled) {
            describe();
        }
        this.state = 6;
        AdEventBus.listener.onClosed(this);
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onClosed();
        }
    }

    /**
     * Notifies the listener, the dispatcher and then the bus, without changing state.
     */
    public final void onRewarded2(String type, int amount) {
        Intrinsics.checkNotNullParameter(type, "type");
        if (this.debugEnabled) {
            describe();
        }
        logAction(this.unitId, "rewarded");
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onRewarded(type, amount);
        }
        this.dispatcher.onRewarded(this, type, amount);
        AdEventBus.listener.onRewarded(this, type, amount);
    }

    public final void reset() {
        // The object is captured before the field is cleared below, so the posted runnable still
        // receives it even if it runs after loadedObject is null.
        final Object obj = this.loadedObject;
        if (obj != null) {
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AdBase.this.doShow(obj);
                    } catch (Exception e) {
                        if (AdBase.this.debugEnabled) {
                            String str = AdBase.logTag;
                            e.toString();
                        }
                    }
                }
            });
        }
        this.listener = null;
        this.unitId = null;
        this.loadedObject = null;
        this.state = 6;
        this.shown = false;
        this.clicked = false;
        this.fillTimeMillis = 0;
        // Stops any timer still pending, so it cannot fire for this reset request.
        cancelTimeout();
    }

    /**
     * Runs the task inline on the main thread, or posts it to the main handler from any other
     * thread.
     */
    public final void runOnMainThread(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        Looper mainLooper = Looper.getMainLooper();
        if (Intrinsics.areEqual(mainLooper, Looper.myLooper())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
