// Stand-in for the billing service interface of the Google Play Store app
// (com.android.vending.billing.IInAppBillingService), which the Play Store binds out to apps through
// the action com.android.vending.billing.InAppBillingService.BIND. The Play Store is a host that is
// not rebuilt here; this interface carries only the calls the app's billing client makes, with the
// bundle keys Play uses. Only in-process binders are understood (see Stub.asInterface).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface IInAppBillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** 0 when products of {@code type} ("subs" or "inapp") can be sold through {@code apiVersion}. */
    int isBillingSupported(int apiVersion, String packageName, String type);

    /** {@code skusBundle} holds "ITEM_ID_LIST"; answers "RESPONSE_CODE" and "DETAILS_LIST" (JSON per product). */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle);

    /** Starts buying {@code sku}; answers "RESPONSE_CODE". The result comes later as a PURCHASES_UPDATED broadcast. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    /** Owned products of {@code type}: "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST", "RESPONSE_CODE". */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    /** Marks the purchase with {@code purchaseToken} acknowledged; answers "RESPONSE_CODE". */
    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams);

    abstract class Stub extends Binder implements IInAppBillingService {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind {@code binder}, or null when it is not this interface in this process. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // This stub only returns a service that lives in the same process and gives null for
            // any other binder. An AIDL-generated Stub.asInterface instead wraps a remote binder
            // in a proxy.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
