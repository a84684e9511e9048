/*
 * Mutable holder for a billing SKU query's loading and success flags, tokens, SKU, type and
 * details, with responseCode starting at 0.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class SkuQueryResult {
    public boolean isLoading;
    public boolean isSuccess;
    public String nextToken;
    public String purchaseToken;
    public String sku;
    public ArrayList<SkuDetails> skuDetails;
    public String type;
    public int responseCode = 0;
}
