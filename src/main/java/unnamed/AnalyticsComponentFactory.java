/*
 * Builds one process-wide AnalyticsInstance from a ComponentContainer. create pulls ConfigOptions,
 * Context and EventSubscriber from the container and requires each of them, and the application
 * context, to be non-null. It then builds the shared instance once, under double-checked locking.
 * Later calls return the stored instance whatever options the container holds.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzag;

public final class AnalyticsComponentFactory implements ComponentFactory {

    public static final ComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        ConfigOptions options = container.get(ConfigOptions.class);
        Context context = container.get(Context.class);
        EventSubscriber subscriber = container.get(EventSubscriber.class);
        Preconditions.checkNotNull(options);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        Bundle bundle;
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building it twice.
        if (AnalyticsInstance.instance == null) {
            synchronized (AnalyticsInstance.class) {
                if (AnalyticsInstance.instance == null) {
                    bundle = new Bundle(1);
                    // Only the default instance subscribes to KeepMarker and passes the
                    // data-collection flag; for any other instance the bundle stays empty.
                    if (options.isDefaultInstance()) {
                        subscriber.subscribeOn(KeepMarker.class, Runnable::run, BackgroundExecutors.INSTANCE);
                        bundle.putBoolean("dataCollectionDefaultEnabled", options.isDataCollectionDefaultEnabled());
                    }
                    AnalyticsInstance.instance = new AnalyticsInstance(zzag.zza(context, null, null, null, bundle).zza());
                }
            }
        }
        return AnalyticsInstance.instance;
    }
}
