/*
 * Holds a shared instance and an options type for the MoPub ads, and hands SDK start-up to
 * MoPub.initializeSdk with the caller's context, ad unit and listener.
 */
package unnamed;

import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkInitializationListener;

/**
 * Starts the MoPub SDK for the MoPub ads (banner, interstitial, native, rewarded video) and holds
 * their options. The ads' files call it MoPubSdk, MoPubManager, MopubSdk and MopubInitializer.
 */
public final class MoPubManager {
    public static final MoPubManager INSTANCE = new MoPubManager();

    /**
     * Per-ad options on top of AdOptionsBase's enabled flag. The field defaults hold until a
     * caller changes them.
     */
    public static final class Options extends AdOptionsBase {
        /** The load timeout; null keeps AdBase's. */
        public Number timeout;
        /** Whether every part of a native ad takes its clicks. */
        public boolean renderOptions = true;

        public Options(boolean enabled) {
            super(enabled);
        }
    }

    /**
     * Starts the SDK for adUnitId; listener hears when it is ready. The ads call the form with
     * defaults: bit 8 of mask gives the fourth argument its default (none).
     */
    public static void initialize(MoPubManager manager, Context context, String adUnitId,
                                  SdkInitializationListener listener, Object extra, int mask) {
        MoPub.initializeSdk(context, adUnitId, listener);
    }
}
