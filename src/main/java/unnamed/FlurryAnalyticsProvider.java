/*
 * Analytics proxy that forwards events to the Flurry SDK once init has built the agent with the
 * options' name. init configures the builder, optionally starts push handling, builds the agent
 * and only then sets the initialized flag. reportEvent and discard drop every call made before
 * that flag is set. Both reporting paths pass the event to the base proxy first and to Flurry only
 * for a non-null id.
 */
package unnamed;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.Map;

public final class FlurryAnalyticsProvider extends AnalyticsSdk.AbstractProxy {

    public final String className;

    public FlurryAnalyticsProvider(AnalyticsSdk.AbstractProxy.ProxyOptions options) {
        super(options);
        this.className = FlurryAnalyticsProvider.class.getName();
    }

    @Override
    public String getName() {
        String name = FlurryAnalyticsProvider.class.getName();
        return name;
    }

    @Override
    public String getTag() {
        return this.className;
    }

    @Override
    public void init(Context appContext) {
        String optionsName = this.options.name;
        // A null or empty name leaves the provider uninitialized, so all later reports are
        // ignored.
        if (optionsName == null || optionsName.length() == 0) {
            return;
        }
        // Sessions continue across gaps up to 10000 ms, uncaught exceptions are captured and log
        // level 2 is used.
        FlurryAgent.Builder builder = new FlurryAgent.Builder()
                .withLogEnabled(this.options.debug)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(2)
                .withListener(new FlurryAgentListener() {

                    @Override
                    public final void onSessionStarted() {
                        if (FlurryAnalyticsProvider.this.options.debug) {
                            String tag = FlurryAnalyticsProvider.this.className;
                        }
                    }
                });
        PushManager.Proxy.ProxyOptions options = this.options.pushOptions;
        if (options != null) {
            // Push setup is skipped when no push options are configured; when present it runs
            // before the agent is built.
            PushManager.init(appContext, new ProviderCallback(options));
        }
        builder.build(appContext, optionsName);
        this.initialized = true;

    }

    @Override
    public void discard(String eventId) {
        if (!this.initialized) {
            return;
        }
        // discard reports the event with an empty attribute map.
        Map<String, String> attributes = CollectionUtils.emptyMap();
        if (initialized) {
            super.reportEvent(eventId, attributes);
            if (eventId != null) {
                FlurryAgent.logEvent(eventId, attributes);
            }
        }
    }

    @Override
    public void reportEvent(String eventId, Map<String, String> attributes) {
        if (!this.initialized) {
            return;
        }
        super.reportEvent(eventId, attributes);
        if (eventId != null) {
            FlurryAgent.logEvent(eventId, attributes);
        }
    }

    /**
     * Errors are not forwarded anywhere.
     */
    @Override
    public void reportError(Throwable e) {
    }
}
