/*
 * Starts an ad load for a pending request and passes its completion notice on to the main thread.
 * Both work methods post a Runnable to the executor stored under key 1 of threadExecutors. Each
 * Runnable casts this task to AdLoadRequest.PendingLoad to reach the outer request, its id, config
 * and slots, so an instance must be of that type. dispatch only registers the task with its
 * AdPolicy. The listener methods do their work only when something calls them.
 */
package unnamed;

import android.util.SparseArray;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLoader;
import com.amazon.device.ads.AdState;
import com.amazon.device.ads.Metrics;
import com.amazon.device.ads.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class AdLoadTask implements AdPolicy.AdRequestListener, AdRequestSource.AdRequestSourceListener {
    /**
     * Executors keyed by int. Keys 0 and 1 are filled once in the static block, and only key 1 is
     * read in this class.
     */
    public static final SparseArray<ThreadUtils.ue2a> threadExecutors = new SparseArray<>();
    public final AdRequestSource adRequest;
    public final AdPolicy controller;

    static {
        threadExecutors.put(0, new ThreadUtils.ue28());
        threadExecutors.put(1, new ThreadUtils.ue11());
    }

    public AdLoadTask(final AdRequestSource adRequest, final AdPolicy connector) {
        this.adRequest = adRequest;
        this.controller = connector;
    }

    @Override
    public void notifyOnMainThread() {
        // The notifier call is not made here. It is posted to this executor, and from there the
        // request's notifier sends a MainThreadNotifier to the main thread as soon as it can.
        ThreadUtils.ue2a executor = threadExecutors.get(1, threadExecutors.get(1));
        executor.ว(new Runnable() {
            @Override
            public void run() {
                final AdLoadRequest.PendingLoad pending = (AdLoadRequest.PendingLoad) AdLoadTask.this;
                pending.outer.notifier.ว(new MainThreadNotifier(pending), ThreadUtils.ExecutionStyle.RUN_ASAP,
                        ThreadUtils.ExecutionThread.MAIN_THREAD);
            }
        });
    }

    @Override
    public void loadAdsInBackground() {
        ThreadUtils.ue2a executor = threadExecutors.get(1, threadExecutors.get(1));
        executor.ว(new Runnable() {
            @Override
            public void run() {
                final AdLoadRequest.PendingLoad pending = (AdLoadRequest.PendingLoad) AdLoadTask.this;
                final AppComponents components = pending.outer.requestContext.components;
                final LoadStartTask task = new LoadStartTask(components);
                // The load-start task goes to the thread runner before the advertising id is
                // checked, so it is submitted even when the load then fails.
                components.threadRunner.ว(task);

                final AdLoadRequest request = pending.outer;
                final int id = pending.requestId;
                final AdConfig2 adConfig = pending.config;
                final List<AdSlotState> ad = pending.slots;
                final AdvertisingIdProvider.IdInfo idInfo = request.advertisingIdProvider.getIdInfo();
                // Without available id info the load stops here, and every slot in the list gets
                // the same INTERNAL_ERROR through onLoadFailed.
                if (!idInfo.available) {
                    request.onLoadFailed(new AdError(AdError.ErrorCode.INTERNAL_ERROR,
                            "An internal request was not made on a background thread."), ad);
                } else {
                    // A null config is replaced with a fresh AdConfig2, so the FetchRequest always
                    // has options.
                    final AdConfig2 options = adConfig == null ? new AdConfig2() : adConfig;
                    final FetchRequest.Builder builder = request.requestBuilder;
                    builder.options = options;
                    builder.idInfo = idInfo;
                    // The request's shared builder is updated first, and the FetchRequest reads
                    // its options and id info back from it.
                    final FetchRequest fetchRequest = new FetchRequest(builder.options);
                    fetchRequest.idInfo = builder.idInfo;
                    final HashMap<Integer, AdSlotState> slotsByNumber = new HashMap<>();
                    // Valid slots are numbered from 1 in list order.
                    int slotNumber = 1;
                    for (AdSlotState slot : ad) {
                        // INVALID slots get no number, no slot request and no metric. For example,
                        // states [valid, INVALID, valid] give slot numbers 1 and 2, and the map
                        // holds two entries.
                        if (!slot.controller.adState.equals(AdState.INVALID)) {
                            slot.slotNumber = slotNumber;
                            slotsByNumber.put(slotNumber, slot);
                            if (fetchRequest.idInfo.getAdvertisingId() != null) {
                                slot.controller.metrics.incrementMetric(Metrics.MetricType.AD_COUNTER_IDENTIFIED_DEVICE);
                            }
                            // Every numbered slot's controller gets the same requestInfo object
                            // from this FetchRequest.
                            slot.controller.requestInfo = fetchRequest.requestInfo;
                            final FetchRequest.SlotRequest slotRequest =
                                    new FetchRequest.SlotRequest(slot, fetchRequest, fetchRequest.settings);
                            fetchRequest.slotRequests.put(slot.slotNumber, slotRequest);
                            slotNumber++;
                        }
                    }
                    // When every slot is INVALID the map is empty. No loader is built and no
                    // failure callback is sent from this path.
                    if (slotsByNumber.size() > 0) {
                        Objects.requireNonNull(request.loaderFactory);
                        final AdLoader loader = new AdLoader(fetchRequest, slotsByNumber);
                        loader.ด = id;
                        loader.ฮ().บ(Metrics.MetricType.AD_LOAD_LATENCY_LOADAD_TO_FETCH_THREAD_REQUEST_START);
                        loader.ฮ().ส(Metrics.MetricType.AD_LOAD_LATENCY_FETCH_THREAD_SPIN_UP);
                        // The fetch itself starts later, as a BeginFetchTask scheduled on a
                        // background thread.
                        loader.ม.ว(new BeginFetchTask(loader), ThreadUtils.ExecutionStyle.SCHEDULE,
                                ThreadUtils.ExecutionThread.BACKGROUND_THREAD);
                    }
                }
            }
        });
    }

    @Override
    public void dispatch() {
        // Registration only. Any further work depends on the AdPolicy calling the listener
        // methods.
        this.controller.register(this);
    }
}
