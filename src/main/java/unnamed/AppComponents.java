/*
 * Builds one bundle of ad-related collaborators in the constructor and exposes them as public
 * final fields. Some fields get objects created fresh for each AppComponents, while others point
 * at process-wide INSTANCE singletons or the static sharedLock, so state held there is shared by
 * every instance. The logger is created with an AdLogSink and handed LOG_TAG before it is
 * published, and ComponentsHolder lets an EventCallback carry a reference to one bundle.
 */
package unnamed;

import com.amazon.device.ads.MobileAdsLogger;
import com.amazon.device.ads.SISRequest;
import com.amazon.device.ads.ThreadUtils;

public class AppComponents {

    public static final String LOG_TAG = "ฤอท";
    /**
     * Created once when the class loads and assigned to threadRunner by every constructor call, so
     * all instances hold the same object.
     */
    public static final ThreadUtils.ue16 sharedLock = new ThreadUtils.ue16();

    public final SISRequest.ue27 sisRequest;
    public final SisEventUploader.Marker adRegistration;
    public final AdRequestCallbacks adCache;
    public final Settings2 connectionMonitor;
    public final AdPolicy configStore;
    public final AdRequestSource metricsRecorder;
    public final EventFileStore sessionTracker;
    public final ReservedExtension connectivityChecker;
    public final ThreadUtils.ue2a threadRunner;
    public final ThreadUtils.ue17 backgroundExecutor;
    public final MobileAdsLogger logger;
    public final AdPreferences eventReporter;

    public AppComponents() {
        sisRequest = new SISRequest.ue27();
        adRegistration = new SisEventUploader.Marker();
        adCache = new AdRequestCallbacks();
        // These four assignments reuse singletons rather than creating objects, unlike the fields
        // set with new above.
        connectionMonitor = Settings2.INSTANCE;
        configStore = AdPolicy.INSTANCE;
        metricsRecorder = AdRequestSource.INSTANCE;
        sessionTracker = EventFileStore.INSTANCE;
        connectivityChecker = new ReservedExtension();
        threadRunner = sharedLock;
        backgroundExecutor = new ThreadUtils.ue17();
        MobileAdsLogger adsLogger = new MobileAdsLogger(new AdLogSink());
        // LOG_TAG is passed in before the logger is stored in the final field, so readers of
        // logger only see it after this call.
        adsLogger.ท(LOG_TAG);
        logger = adsLogger;
        eventReporter = AdPreferences.INSTANCE;
    }

    public static class ComponentsHolder implements EventCallback {
        public final AppComponents components;

        public ComponentsHolder(AppComponents c) {
            components = c;
        }
    }
}
