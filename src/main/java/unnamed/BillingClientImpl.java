/*
 * Talks to the Play Store billing service through its binder interface and turns every answer into
 * a BillingResult. Each request is first checked against isReady and its arguments. It then runs
 * on a cached pool of daemon threads through executeAsync, which also arms a timeout on the main
 * thread, and its answer comes back through postToMain. The connection object sets service and
 * state when setup succeeds and clears them on a disconnect, so those fields are volatile and read
 * from either thread. Tasks that cannot start are mapped by nullFutureResult, and Play's answer
 * bundles are mapped by resultOf.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The app's client of the Play Store billing service. BillingManager binds it to the service (the
 * connection is a {@link BillingServiceConnection}); every call to the service runs on the client's
 * own threads and its answer is handed back on the main thread.
 */
public final class BillingClientImpl extends BillingClient {
    /**
     * Values of state. The connection's callbacks set only DISCONNECTED and CONNECTED.
     * nullFutureResult treats DISCONNECTED and CLOSED as a lost service and any other state as an
     * internal error.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int CLOSED = 3;

    /** The billing API versions the client speaks: 3 for products and purchases, 9 for acknowledgement. */
    public static final int API_VERSION = 3;
    public static final int ACKNOWLEDGE_API_VERSION = 9;

    /**
     * Written by the connection's callbacks on the main thread and read by callers on any thread,
     * so it is volatile.
     */
    public volatile int state = DISCONNECTED;
    public final String libraryVersion;
    public final Context context;
    public final BillingClientHolder broadcastManager;
    public BillingServiceConnection serviceConnection;
    /**
     * Null until setup succeeds and again after a disconnect. Tasks read it when they run on the
     * pool threads.
     */
    public volatile IInAppBillingService service;
    /**
     * Set during setup when isBillingSupported answers 0 for subs. launchBillingFlow refuses a
     * subs product while this is false.
     */
    public volatile boolean subscriptionsSupported;
    public volatile boolean acknowledgeSupported;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once, under the lock of executeAsync, on the first task.
     */
    private ExecutorService executor;

    public BillingClientImpl(String libraryVersion, Context context, PurchasesUpdatedListener listener) {
        // A null version falls back to a fixed default string.
        this.libraryVersion = libraryVersion != null ? libraryVersion : "4.0.0";
        // The application context is preferred so the client keeps no activity alive. A context
        // that has no application context is kept as given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.broadcastManager = new BillingClientHolder(this.context, listener);
    }

    @Override
    public boolean isReady() {
        // All three must hold. Setup publishes CONNECTED and the service together and a disconnect
        // clears the service, so a stale state alone does not pass.
        return state == CONNECTED && service != null && serviceConnection != null;
    }

    /**
     * Runs {@code task} on the client's threads. If it has not ended after {@code timeoutMillis},
     * it is cancelled and {@code onTimeout} runs on the main thread. Null when the task could not
     * be started.
     */
    public synchronized Future<?> executeAsync(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
        // The method is synchronized, so two concurrent first calls still create only one pool.
        if (executor == null) {
            // Threads are made on demand and reused. Because they are daemon threads, they do not
            // keep the JVM from exiting.
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "BillingClient");
                thread.setDaemon(true);
                return thread;
            });
        }
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RuntimeException e) {
            return null;
        }
        // Runs on the main thread after timeoutMillis. A task that is already done or cancelled
        // leaves onTimeout unrun, so a query answered after 2 s of its 30 s budget is not also
        // reported as a timeout.
        mainHandler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                // Passing true interrupts the pool thread if it is still running the task.
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    /** The result to report when a call could not be handed to the client's threads. */
    public BillingResult nullFutureResult() {
        // For example, a submit refused while CONNECTED gives INTERNAL_ERROR, while one refused
        // after a disconnect gives SERVICE_DISCONNECTED.
        return state == DISCONNECTED || state == CLOSED ? BillingResults.SERVICE_DISCONNECTED : BillingResults.INTERNAL_ERROR;
    }

    /** Hands {@code task} to the main thread. */
    public void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Early failures call the listener at once on the caller's thread. Only answers from the
        // pool arrive on the main thread.
        if (!isReady()) {
            listener.onSkuDetailsResponse(BillingResults.SERVICE_DISCONNECTED, null);
            return;
        }
        final String skuType = params.getSkuType();
        final List<String> skus = params.getSkusList();
        if (TextUtils.isEmpty(skuType)) {
            listener.onSkuDetailsResponse(BillingResults.INVALID_SKU_TYPE, null);
            return;
        }
        // An empty list passes this check and is sent to Play as it is.
        if (skus == null) {
            listener.onSkuDetailsResponse(BillingResults.make(5, "SKU list must be set."), null);
            return;
        }
        Future<?> future = executeAsync(() -> {
            Bundle request = new Bundle();
            // A Bundle holds string lists only as an ArrayList, so the ids are copied into one.
            request.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            BillingResult result;
            List<SkuDetails> details = null;
            try {
                Bundle answer = service.getSkuDetails(API_VERSION, context.getPackageName(), skuType, request);
                // resultOf gives OK when the bundle has no RESPONSE_CODE, so a bundle without a
                // code counts as success.
                result = resultOf(answer);
                ArrayList<String> jsons = answer == null ? null : answer.getStringArrayList("DETAILS_LIST");
                // Only an OK answer needs DETAILS_LIST. An OK without it becomes INTERNAL_ERROR,
                // and any other code leaves details null.
                if (result.getResponseCode() == 0) {
                    if (jsons == null) {
                        result = BillingResults.INTERNAL_ERROR;
                    } else {
                        details = new ArrayList<>();
                        for (String json : jsons) {
                            // A single unparsable entry throws JSONException, which drops every
                            // detail, not just that one.
                            details.add(new SkuDetails(json));
                        }
                    }
                }
            } catch (JSONException e) {
                result = BillingResults.INTERNAL_ERROR;
                details = null;
            } catch (RuntimeException e) {
                result = BillingResults.SERVICE_DISCONNECTED;
                details = null;
            }
            final BillingResult finalResult = result;
            final List<SkuDetails> finalDetails = details;
            // Answers that come from the pool always reach the listener on the main thread.
            postToMain(() -> listener.onSkuDetailsResponse(finalResult, finalDetails));
            return null;
        }, 30000L, () -> listener.onSkuDetailsResponse(BillingResults.SERVICE_TIMEOUT, null));
        // Null means the task never started, so neither an answer nor a timeout will follow; the
        // listener is called here instead.
        if (future == null) {
            listener.onSkuDetailsResponse(nullFutureResult(), null);
        }
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails, String developerPayload) {
        if (!isReady()) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        final String sku = skuDetails.getSku();
        final String type = skuDetails.getType();
        // A subs product is refused before any call when setup found subscriptions unsupported.
        // In-app products are not checked here.
        if ("subs".equals(type) && !subscriptionsSupported) {
            return BillingResults.FEATURE_NOT_SUPPORTED;
        }
        // The request runs on the pool, but the caller waits for it below, so this method blocks
        // its thread for up to 5 s. There is no timeout callback because the get below times out
        // at the same 5 s.
        Future<?> future = executeAsync(
                () -> service.getBuyIntent(API_VERSION, context.getPackageName(), sku, type, developerPayload),
                5000L, null);
        if (future == null) {
            return nullFutureResult();
        }
        try {
            // The code in the answer becomes the result. For example, RESPONSE_CODE 7 in the
            // bundle returns a result with code 7.
            return resultOf((Bundle) future.get(5000L, TimeUnit.MILLISECONDS));
        } catch (java.util.concurrent.TimeoutException | java.util.concurrent.CancellationException e) {
            // Reached when get times out, or when the executor's own timeout cancelled the task
            // first.
            return BillingResults.SERVICE_TIMEOUT;
        } catch (Exception e) {
            // Any other failure, including the request throwing inside the pool
            // (ExecutionException), is reported as a lost service.
            return BillingResults.SERVICE_DISCONNECTED;
        }
    }

    /** Play's answer code and message in {@code answer}; a missing answer is an internal error. */
    public static BillingResult resultOf(Bundle answer) {
        if (answer == null) {
            return BillingResults.INTERNAL_ERROR;
        }
        Object code = answer.get("RESPONSE_CODE");
        String message = answer.getString("DEBUG_MESSAGE", "");
        // A missing code is read as OK (0), and the debug message is kept.
        if (code == null) {
            return BillingResults.make(0, message);
        }
        // The code may arrive as an Integer or as a Long; for example, Long 3 becomes code 3. A
        // code of any other type gives INTERNAL_ERROR.
        if (code instanceof Integer) {
            return BillingResults.make((Integer) code, message);
        }
        if (code instanceof Long) {
            return BillingResults.make((int) (long) (Long) code, message);
        }
        return BillingResults.INTERNAL_ERROR;
    }
}
