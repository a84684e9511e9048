/*
 * Analytics proxy that forwards setup, events and errors to the Umeng SDK. init reads the app key,
 * an optional push secret and the channel from the options, then configures Umeng and hands push
 * registration to a delayed task. It sets initialized only when an app key is present. reportEvent
 * and discard need AppEnvironment.appContext set, or checkNotNull throws. Crash logs go out only
 * after UmengWrapper.initialized has recorded a successful init status.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.umcrash.UMCrash;

import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class UmengAnalyticsProxy extends AnalyticsSdk.AbstractProxy {
    /**
     * Cached class name that getTag returns.
     */
    public final String className;
    /**
     * Typed reference to the same options passed to super, giving access to the Umeng-only fields.
     */
    public final UmengOptions options2;

    public static final class UmengOptions extends AnalyticsSdk.AbstractProxy.ProxyOptions {
        public boolean autoChannel = true;
        public boolean debugLog = true;

        public UmengOptions(boolean enable) {
            super(enable);
        }
    }

    public UmengAnalyticsProxy(UmengOptions options) {
        super(options);
        Intrinsics.checkNotNullParameter(options, "umengOptions");
        this.options2 = options;
        String str = UmengAnalyticsProxy.class.getName();
        Intrinsics.checkNotNullExpressionValue(str, "UmengAnalyticsProxy::class.java.name");
        this.className = str;
    }

    @Override
    public void reportEvent(String eventId, Map<String, String> attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        super.reportEvent(eventId, attributes);
        // A null event id is still passed to the superclass but is never sent to Umeng.
        if (eventId != null) {
            UmengWrapper instance = UmengWrapper.INSTANCE;
            Context context = AppEnvironment.appContext;
            Intrinsics.checkNotNull(context);
            instance.trackEvent(context, eventId, attributes);
        }
    }

    @Override
    public String getTag() {
        return this.className;
    }

    @Override
    public String getName() {
        String str = UmengAnalyticsProxy.class.getName();
        Intrinsics.checkNotNullExpressionValue(str, "UmengAnalyticsProxy::class.java.name");
        return str;
    }

    @Override
    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "appContext");
        // The debug option turns on SDK logging before init runs.
        if (this.options.debug) {
            UmengWrapper instance = UmengWrapper.INSTANCE;
            UMConfigure.setLogEnabled(true);
        }
        String appKey = this.options.name;
        // Without an app key nothing is configured, and initialized is not set by this call.
        if (appKey == null || appKey.length() == 0) {
            return;
        }
        PushManager.Proxy.ProxyOptions proxyOptions = this.options.pushOptions;
        String label = proxyOptions != null ? proxyOptions.label : null;
        // The push secret falls back to an empty string when there are no push options or no
        // label.
        String pushSecret = label != null ? label : "";
        UmengWrapper instance = UmengWrapper.INSTANCE;
        Objects.requireNonNull(this.options2);
        boolean autoChannel = this.options2.autoChannel;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appKey, "appkey");
        Intrinsics.checkNotNullParameter(pushSecret, "pushSecret");
        // Either resolve the channel here or require one declared in the manifest
        String channelName;
        if (autoChannel) {
            channelName = ChannelManager.INSTANCE.getChannel();
            if (channelName == null) {
                // The fallback name keeps the channel non-null for init and for the later push
                // setup.
                channelName = "unknown_channel";
            }
        } else {
            if (TextUtils.isEmpty(UMUtils.getChannelByXML(context))) {
                // Fails at init time instead of running without any channel.
                throw new RuntimeException("must designated channel");
            }
            channelName = null;
        }
        // Stored before init so the delayed push setup reads the same channel.
        UmengWrapper.channel = channelName;
        UMConfigure.init(context, appKey, channelName, 1, pushSecret);
        // Records the SDK's init status; reportError checks this flag before sending crash logs.
        UmengWrapper.initialized = UMConfigure.getInitStatus();
        String appkey = UMConfigure.sAppkey;
        String channel = UMConfigure.sChannel;
        UMConfigure.setProcessEvent(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setCatchUncaughtExceptions(true);
        final Context context2 = context;
        // Push registration is handed to DelayedTask instead of running inside init.
        DelayedTask.schedule$default(new DelayedRunnable(new Runnable() {
            @Override
            public final void run() {
                UmengAnalyticsProxy umengAnalyticsProxy = UmengAnalyticsProxy.this;
                Context context = context2;
                UmengOptions options = umengAnalyticsProxy.options2;
                Objects.requireNonNull(umengAnalyticsProxy);
                PushManager.Proxy.ProxyOptions pushOptions = options.pushOptions;
                // Push is registered only when push options exist, using the channel stored during
                // init.
                if (pushOptions != null) {
                    UmengWrapper instance = UmengWrapper.INSTANCE;
                    PushManager.init(context, new UmengPushProxy(pushOptions, UmengWrapper.channel));
                }
                if (options.debugLog) {
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    Intrinsics.checkNotNullParameter(context, "context");
                }
            }
        }, 0L, 2, 0L, 2), 0L, 1, null);
        // Reached only on the path that called UMConfigure.init.
        this.initialized = true;
    }

    @Override
    public void discard(String eventId) {
        boolean enableDebug = this.options.debug;
        // Sends the event id to Umeng with no attributes; a null id sends nothing.
        if (eventId != null) {
            UmengWrapper instance = UmengWrapper.INSTANCE;
            Context context = AppEnvironment.appContext;
            Intrinsics.checkNotNull(context);
            instance.trackEvent(context, eventId, null);
        }
    }

    @Override
    public void reportError(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (this.options.debug) {
            exception.getMessage();
        }
        UmengWrapper instance = UmengWrapper.INSTANCE;
        Intrinsics.checkNotNullParameter(exception, "e");
        // Until a successful init status has been recorded, errors are dropped and not sent as
        // custom crash logs.
        if (UmengWrapper.initialized) {
            UMCrash.generateCustomLog(exception, "UmengCustomException");
        }
    }
}
