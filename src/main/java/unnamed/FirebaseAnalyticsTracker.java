/*
 * Forwards analytics events to FirebaseAnalytics. init must run first: it fetches the instance and
 * sets initialized, and discard and reportEvent return without effect until then. reportEvent
 * passes the event name through StringUtils.normalize and calls StringUtils.replace with "-" and
 * "_" on the name and each key, copies non-empty attributes into a Bundle, and hands name and
 * bundle to the instance's ฮ.zza call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAnalyticsTracker extends AnalyticsSdk.AbstractProxy {
    /**
     * Null until init runs; reportEvent checks it before use.
     */
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Holds the class name; getTag returns it.
     */
    public final String proxyName;

    public FirebaseAnalyticsTracker(AnalyticsSdk.AbstractProxy.ProxyOptions options) {
        super(options);
        NullChecks.checkParameter(options, "options");
        String name = FirebaseAnalyticsTracker.class.getName();
        NullChecks.checkExpression(name, "FirebaseAnalyticsProxy::class.java.name");
        this.proxyName = name;
    }

    @Override
    public String getName() {
        String name = FirebaseAnalyticsTracker.class.getName();
        NullChecks.checkExpression(name, "FirebaseAnalyticsProxy::class.java.name");
        return name;
    }

    @Override
    public void init(Context appContext) {
        NullChecks.checkParameter(appContext, "appContext");
        FirebaseAnalytics inst = FirebaseAnalytics.getInstance(appContext);
        NullChecks.checkExpression(inst, "FirebaseAnalytics.getInstance(appContext)");
        this.firebaseAnalytics = inst;
        this.initialized = true;
    }

    @Override
    public void discard(String event) {
        if (!this.initialized) {
            return;
        }
        // Sends the event with an empty attribute map.
        reportEvent(event, new LinkedHashMap<>());
    }

    @Override
    public void reportEvent(String event, Map<String, String> attributes) {
        NullChecks.checkParameter(attributes, "attributes");
        if (!this.initialized) {
            return;
        }
        // A null event is dropped silently.
        if (event == null) {
            return;
        }
        String value = StringUtils.normalize(event).toString();
        if (value == null) {
            return;
        }
        String event2 = StringUtils.replace(value, "-", "_", false, 4);
        StringBuffer trackString = new StringBuffer();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> attr : attributes.entrySet()) {
            // Entries with an empty key or value are skipped; a null key or value throws
            // NullPointerException here.
            if (((CharSequence) attr.getKey()).length() > 0 && ((CharSequence) attr.getValue()).length() > 0) {
                String key = StringUtils.replace(attr.getKey(), "-", "_", false, 4);
                String value2 = attr.getValue();
                bundle.putString(key, value2);
                // Key=value pairs are collected only in debug mode.
                if (this.options.debug) {
                    StringUtils3.appendPair(trackString, key, "=", value2, ",");
                }
            }
        }
        if (this.options.debug) {
            new StringBuilder().append(event2).append('[').append(trackString).append(']').toString();
        }
        FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
        if (firebaseAnalytics == null) {
            NullChecks.throwUninitialized("mFirebaseAnalytics");
            // throwUninitialized is called for its throw; throwing null ends the path with a
            // NullPointerException if it ever returns.
            throw null;
        }
        firebaseAnalytics.ฮ.zza(event2, bundle);
    }

    @Override
    public String getTag() {
        return this.proxyName;
    }

    @Override
    public void reportError(Throwable exception) {
        // Only validates the argument; nothing is reported.
        NullChecks.checkParameter(exception, "exception");
    }
}
