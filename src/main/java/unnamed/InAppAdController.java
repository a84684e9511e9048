/*
 * Requests an in-app ad for one scene and later shows it, tying the shown ad screen to a close
 * sequence. loadAd builds a request whose listener logs each event under the scene name, stores
 * show and failure data in prefs, and keeps the returned id in adId. tryShow looks up the cached
 * ad under that id and shows it directly or through AdActivity, registering lifecycle callbacks
 * that track the ad screen. close can be reached from a failed show, the ad's onClosed, the ad
 * screen's destruction or the auto-close timer; it finishes that screen and runs the caller's
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.absbase.ui.AdActivity;
import com.mopub.volley.toolbox.Threads;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class InAppAdController {
  /**
   * Held weakly so tracking the ad screen does not keep a finished activity alive. It is set only
   * for activities that AdManager reports as ad or suggest screens.
   */
  public WeakReference<Activity> foregroundActivity;
  public final String sceneName;
  public final boolean autoClose;
  public Handler handler;
  /**
   * The callback for the current show. close clears it before running it, so it runs at most once
   * even if close is called several times.
   */
  public Runnable closeCallback;
  public String adId;
  public long lastShownTime;
  public final Application.ActivityLifecycleCallbacks lifecycleCallbacks;

  public InAppAdController(String sceneName, boolean autoClose) {
    Intrinsics.checkNotNullParameter(sceneName, "sceneName");

    this.adId = "";
    this.sceneName = sceneName;
    this.autoClose = autoClose;
    // The only message this class sends is the delayed auto-close from tryShow, and it ends in
    // close() on the main thread.
    this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
      @Override
      public final boolean handleMessage(Message message) {
        InAppAdController.this.close();
        return true;
      }
    });

    this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStarted(Activity activity) {
        if (activity != null && AdManager.isAdOrSuggestActivity(activity)) {
          InAppAdController.this.foregroundActivity = new WeakReference<>(activity);
        }

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (activity != null && AdManager.isAdOrSuggestActivity(activity)) {
          InAppAdController.this.close();
        }
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) { }

      @Override
      public void onActivityStopped(Activity activity) { }
      @Override
      public void onActivityResumed(Activity activity) { }
      @Override
      public void onActivityPaused(Activity activity) { }
      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
    };
  }

  /**
   * Undoes what tryShow set up, in this order: finish the tracked ad screen, unregister the
   * lifecycle callbacks, run and clear the callback, and drop pending messages so a queued
   * auto-close cannot fire later.
   */
  public final void close() {
    WeakReference<Activity> activityRef = this.foregroundActivity;
    if (activityRef != null) {
      Activity foregroundActivity = activityRef.get();
      if (foregroundActivity != null) {
        foregroundActivity.finish();
      }
    }
    Application application = (Application) (!(AppEnvironment.appContext instanceof Application) ? null : AppEnvironment.appContext);
    if (application != null) {
      application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }
    Runnable closeCallback = this.closeCallback;
    if (closeCallback != null) {
      this.closeCallback = null;
      closeCallback.run();
    }
    this.handler.removeCallbacksAndMessages(null);
  }

  /**
   * Shows the ad cached under the id returned by {@link #loadAd}.
   */
  public final boolean tryShow(Context context, Runnable closeCallback, boolean autoClose) {
    // Returns true once the ad has been handed to show() or AdActivity has been started. Every
    // false path still runs the callback: directly when showing is disabled, otherwise through
    // close().
    boolean success;

    Intrinsics.checkNotNullParameter(context, "context");


    PrefsManager.PrefsBase prefs = PrefsManager.instance.openProxyFromApp("inappconfig", 0);
    // When the inappconfig flag is false (it defaults to true), nothing is registered and the
    // callback runs at once.
    if (!prefs.getBoolean("cm_najskdkf", true)) {
      if (closeCallback != null) {
        closeCallback.run();
      }
      return false;
    }


    this.closeCallback = closeCallback;

    Context applicationContext = context.getApplicationContext();

    Application application = (Application)(!(applicationContext instanceof Application) ? null : applicationContext);
    if (application != null) {
      // Registered here and removed in close(). The callbacks record the ad screen when it starts
      // so that close() can finish it.
      application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    Object cachedAd = AdManager.instance.getCached(this.adId);

    if (cachedAd != null) {

      Context nonNullCtxt = AppEnvironment.appContext;

      Intrinsics.checkNotNullParameter(nonNullCtxt, "context");

      Intent intent = new Intent(nonNullCtxt, AdActivity.class);

      intent.setFlags(268435456);

      Boolean showFlag = Boolean.FALSE;
      if (showFlag != null) {
        intent.putExtra("key_4", showFlag.booleanValue());
      }

      Intrinsics.checkNotNullParameter(context, "context");

      // An AdHolder is unwrapped to its inner ad, and an AdBase must also report isValid(), or the
      // show fails.
      if (cachedAd instanceof AdHolder) {
        cachedAd = ((AdHolder) cachedAd).ad;
      }

      if (cachedAd != null && (!(cachedAd instanceof AdBase) || ((AdBase) cachedAd).isValid())) {
        // An ad that can show itself gets the Activity when the context is one. Any other ad goes
        // through AdActivity, and an ImageAd also passes its fields as bundle extras.
        if (cachedAd instanceof AdShowable) {
          if (context instanceof Activity) {
            ((AdShowable) cachedAd).show((Activity) context);
          } else {
            AdShowable showable = (AdShowable) cachedAd;
            showable.show();
          }
        } else {
          if (cachedAd instanceof AdHolder) {
            cachedAd = ((AdHolder) cachedAd).ad;
          }
          if (cachedAd != null && !(cachedAd instanceof AdShowable) && cachedAd instanceof ImageAd) {
            Bundle bundle = new Bundle();
            ImageAd imageAd = (ImageAd) cachedAd;
            bundle.putString("bundle_key_1", imageAd.getTitle());
            bundle.putString("bundle_key_2", imageAd.getDescription());
            bundle.putFloat("bundle_key_3", imageAd.getRating());
            bundle.putString("bundle_key_4", imageAd.getAdCallToAction());
            bundle.putString("bundle_key_5", imageAd.getImageUrl());
            bundle.putString("bundle_key_6", imageAd.getIconUrl());
            intent.putExtras(bundle);
          }
          boolean fromActivity = context instanceof Activity;
          context.startActivity(intent);
        }
        success = true;
      } else {
        success = false;
      }
    } else {
      success = false;
    }



    if (!success) {
      this.close();
    } else if (autoClose) {
     // The handler calls close() after 10 seconds unless close() has already removed the message.
     handler.sendEmptyMessageDelayed(0, 10000L);
    }
    return success;
  }

  /** The scene name (EditFragment's name for sceneName). */
  public final String getScene() {
    return this.sceneName;
  }

  /** Same as tryShow. */
  public final boolean showAd(Context context, Runnable closeCallback, boolean autoClose) {
    return tryShow(context, closeCallback, autoClose);
  }

  /**
   * Builds the request for unitID tagged with the scene, attaches the listener below, and returns
   * the id AdManager gives back, which tryShow later uses from adId.
   */
  public final String loadAd(String unitID, AdListener3 listener) {
    Intrinsics.checkNotNullParameter(unitID, "unitID");
    Context appContext = AppEnvironment.appContext;

    AdRequestBuilder request = new AdRequestBuilder(unitID);

    request.setCustomData(sceneName);
    Context requestContext = appContext;

    Intrinsics.checkNotNullParameter(requestContext, "context");
    int adTypes = 4;
    AdRequestBuilder builder = request;
    builder.addAdTypes(requestContext, adTypes);
    builder.timestamp = this.lastShownTime;
    // The constructor's autoClose adds one more ad unit to the request. It does not depend on the
    // autoClose passed to tryShow.
    if (autoClose) {
      builder.addAdUnit(requestContext, 25, null);
    }

    // Each callback logs an event named after the scene plus a suffix, together with the unit id,
    // then forwards to the optional caller listener; for example, scene edit gives edit_show.
    builder.loadListener = new AdListener3() {
      @Override
      public void onValidate(Ad2 ad, String type, int code) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        Intrinsics.checkNotNullParameter(type, "type");
        Threads.ณฟ(ad, type);
      }

      @Override
      public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "err");
        EventLogger.log("as", StringUtils3.appendValue(new StringBuilder(), sceneName, "_falid"), "unitid", unitID, "reqerror", error);
        AdListener3 callback = listener;
        if (callback != null) {
          callback.onError(error);
        }

        Intrinsics.checkNotNullParameter(sceneName, "scene");
        long currentTimeMillis = System.currentTimeMillis();
        PrefsManager.instance.openProxyFromApp("inappad", 0).putLong("iaaprft_kkfk", currentTimeMillis);
      }

      @Override
      public void onFill(Ad2 ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        String mediationID = builder.mediationId;

        EventLogger.log("as", StringUtils3.appendValue(new StringBuilder(), sceneName, "_fill"), "unitid", unitID);
        AdListener3 callback = listener;
        if (callback != null) {
          callback.onFill(ad);
        }

      }

      @Override
      public void onRequest() {
        EventLogger.log("as", StringUtils3.appendValue(new StringBuilder(), sceneName, "_request"), "unitid", unitID);
        AdListener3 callback = listener;
        if (callback != null) {
          callback.onRequest();
        }

      }

      @Override
      public void onClosed(Ad2 ad) {
        Intrinsics.checkNotNullParameter(ad, "var1");
        AdListener3 callback = listener;
        if (callback != null) {
          callback.onClosed(ad);
        }

        // After forwarding, closing the ad ends the show: close() finishes the ad screen and runs
        // the caller's callback.
        InAppAdController.this.close();
      }

      @Override
      public void onClick(Ad2 ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        String mediationID = builder.mediationId;


        EventLogger.log("as", StringUtils3.appendValue(new StringBuilder(), sceneName, "_click"), "unitid", unitID);
        AdListener3 callback = listener;
        if (callback != null) {
          callback.onClick(ad);
        }

      }

      @Override
      public void onShow(Ad2 abstractAd) {
        Intrinsics.checkNotNullParameter(abstractAd, "ad");
        EventLogger.log("as", StringUtils3.appendValue(new StringBuilder(), sceneName, "_show"), "unitid", unitID);
        String scene = sceneName;
        Intrinsics.checkNotNullParameter(scene, "scene");
        long currentTimeMillis = System.currentTimeMillis();
        // Record the show time and count, overall and per scene
        PrefsManager.PrefsBase prefs = PrefsManager.instance.openProxyFromApp("inappad", 0);
        // The plain keys hold overall values and the keys with the scene appended hold per-scene
        // ones. For example, scene edit writes iaapst_kekfedit and raises iaasc_fdkefedit from its
        // stored count, which is 0 when unset.
        prefs.putLong("iaapst_kekf", currentTimeMillis);
        prefs.putLong("iaapst_kekf" + scene, currentTimeMillis);
        prefs.putInt("iaasc_fdkef", prefs.getInt("iaasc_fdkef", 0) + 1);
        prefs.putInt("iaasc_fdkef" + scene, prefs.getInt("iaasc_fdkef" + scene, 0) + 1);
        System.currentTimeMillis();

        AdListener3 callback = listener;
        if (callback != null) {
          callback.onShow(abstractAd);
        }

      }
    };

    // A later loadAd replaces this id, so tryShow always looks up the most recent request.
    this.adId = AdManager.instance.requestAd(appContext, builder);

    return this.adId;
  }
}
