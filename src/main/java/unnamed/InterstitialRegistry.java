/*
 * Process-wide map from Long keys to interstitial banner views. The map is synchronized for each
 * single call, but iterating over it needs a lock on the map itself.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.smaato.soma.interstitial.InterstitialBannerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InterstitialRegistry {
    @SuppressLint("UseSparseArrays")
    public static final Map<Long, InterstitialBannerView> bannerViews = Collections.synchronizedMap(new HashMap<>());
}
