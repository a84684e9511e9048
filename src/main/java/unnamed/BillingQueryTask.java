/*
 * A Callable that makes one zzc call on the client's บ field, passing 3, the package name from ถ,
 * the SKU value and the continuation token, and returns the result unchanged.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BillingQueryTask implements Callable {
	
	public final ue2cue2eue2c client;
	public final SkuDetails skuDetails;
	public final String continuationToken;
	
	public BillingQueryTask(ue2cue2eue2c client, SkuDetails skuDetails, String continuationToken) {
		this.client = client;
		this.skuDetails = skuDetails;
		this.continuationToken = continuationToken;
	}

	@Override
	public final Object call() throws Exception {
		ue2cue2eue2c bc = this.client;
		return (bc.บ.zzc(3, bc.ถ.getPackageName(), skuDetails.ว(), continuationToken, null));
	}
	
}
