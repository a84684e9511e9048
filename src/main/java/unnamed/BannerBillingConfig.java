/*
 * Chooses and applies a billing banner strategy for one banner type, using stored "inappconfig"
 * preferences and the strategies returned by AbTestManager.listeners.find. The constructor seeds
 * showBanner, frequency and bannerStyle from preferences, may register itself as a listener, and
 * then calls applyBannerConfig once. applyBannerConfig prefers the strategy whose tag matches the
 * saved tag and otherwise makes a weighted random pick; it stores the result in selectedConfig and
 * copies its settings into the mutable fields. getRetryDelay reads selectedConfig and falls back
 * to defaultConfig until a strategy has been chosen.
 */
package unnamed;

import android.text.TextUtils;

import com.android.billing.compat.BillingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public class BannerBillingConfig implements AbTestManager.Listener {
    public final BillingDefaultStrategyConfig defaultConfig;
    /**
     * Stays 0 until a chosen strategy has a billingBy other than -1.
     */
    public int maxImpressions;
    /**
     * Grows across applyBannerConfig calls through putAll: repeated keys are overwritten and no
     * entry is ever removed.
     */
    public HashMap<String, DefaultBillingStrategyParser.SkuConfig> skuConfigs;
    public boolean showBanner;
    public int frequency;
    public int bannerStyle;
    public final int bannerType;
    public final Class<? extends DefaultBillingStrategyParser> strategyClass;
    /**
     * Null until a strategy is found; a later call that finds none returns early and leaves the
     * earlier choice in place.
     */
    public DefaultBillingStrategyParser.DefaultBillingStrategy selectedConfig;

    public BannerBillingConfig(BillingDefaultStrategyConfig defaultConfig, int bannerType, Class<? extends DefaultBillingStrategyParser> billingStrategyClazz) {
        Intrinsics.checkNotNullParameter(defaultConfig, "defaultConfig");
        Intrinsics.checkNotNullParameter(billingStrategyClazz, "billingStrategyClazz");
        this.defaultConfig = defaultConfig;
        this.bannerType = bannerType;
        this.strategyClass = billingStrategyClazz;
        PrefsManager prefsManager = PrefsManager.INSTANCE;
        // The banner starts enabled unless the stored flag is true.
        this.showBanner = !prefsManager.openProxyFromApp("inappconfig", 0).getBoolean("cm_sb_dkkekfklskd", false);
        this.frequency = 3;
        this.bannerStyle = prefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style", 1);
        this.skuConfigs = new HashMap<>();
        // Registration needs both Play Services and the same flag unset, so a disabled banner
        // never receives strategy updates.
        if (AppEnvironment.INSTANCE.isPlayServicesAvailable() && !prefsManager.openProxyFromApp("inappconfig", 0).getBoolean("cm_sb_dkkekfklskd", false)) {
            AbTestManager.listeners.register(bannerType, this);
        }
        // Applied right away so the fields reflect any cached strategies before a listener
        // callback arrives.
        applyBannerConfig();
    }

    @Override
    public void applyBannerConfig() {
        DefaultBillingStrategyParser.DefaultBillingStrategy defaultBillingStrategy;
        String savedTag;
        if (this.bannerType == 10) {
            // Banner type 10 may still have its tag stored under the key without a type suffix
            String cachedTagString = PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getString("cm_bct_dkekfkke", "");
            if (cachedTagString == null) {
                cachedTagString = "";
            }
            // A non-empty value under the unsuffixed key wins; only an empty one falls through to
            // the buildKey key.
            if (cachedTagString.length() > 0) {
                savedTag = cachedTagString;
            } else {
                String key = StringUtils3.buildKey("cm_bct_dkekfkke", this.bannerType);
                String str = PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getString(key, "");
                savedTag = str == null ? "" : str;
            }
        } else {
            String buildKey = StringUtils3.buildKey("cm_bct_dkekfkke", this.bannerType);
            String str2 = PrefsManager.INSTANCE.openProxyFromApp("inappconfig", 0).getString(buildKey, "");
            savedTag = str2 == null ? "" : str2;
        }
        // A null list skips selection entirely, so config stays null and nothing changes.
        List strategies = AbTestManager.listeners.find(this.bannerType, this.strategyClass);
        if (strategies != null) {
            StringBuilder prioritiesProbability = new StringBuilder();
            Iterator iterator = strategies.iterator();
            int index = 0;
            // Builds an "index:abVersion," entry for each strategy it passes and stops at the
            // first strategy whose tag matches; for example, abVersions 50, 30 and 20 with no
            // match give "0:50,1:30,2:20,".
            while (true) {
                if (!iterator.hasNext()) {
                    defaultBillingStrategy = null;
                    break;
                }
                DefaultBillingStrategyParser.DefaultBillingStrategy item = (DefaultBillingStrategyParser.DefaultBillingStrategy) iterator.next();
                prioritiesProbability.append(index + ":" + item.getAbVersion() + ",");
                String str3 = item.getTag();
                // An empty saved tag never matches, so all strategies go into the weighting
                // string.
                if (!(savedTag.length() > 0) || !TextUtils.equals(savedTag, str3)) {
                    index++;
                } else {
                    defaultBillingStrategy = item;
                    break;
                }
            }
            if (defaultBillingStrategy == null) {
                // No saved tag matched: pick a strategy index weighted by the priorities
                WeightedTextPool parse = WeightedTextPool.Companion.parse(StringUtils.removeSuffix(prioritiesProbability.toString(), ",").toString());
                String selectedIndex = parse.pickRandom();
                // A null or non-numeric pick falls back to index 0, the first strategy.
                Integer parseIntOrNull = selectedIndex == null ? null : StringUtils.parseIntOrNull(selectedIndex);
                defaultBillingStrategy = (DefaultBillingStrategyParser.DefaultBillingStrategy) CollectionUtils.getItem(strategies, parseIntOrNull == null ? 0 : parseIntOrNull.intValue());
            }
        } else {
            defaultBillingStrategy = null;
        }
        DefaultBillingStrategyParser.DefaultBillingStrategy config = defaultBillingStrategy;
        // With no strategy, every field keeps its current value.
        if (config == null) {
            return;
        } else {
            this.selectedConfig = config;
            AppPrefs appPrefs = AppPrefs.INSTANCE;
            int bannerType = this.bannerType;
            String preferenceTag = config.getTag();
            Intrinsics.checkNotNullParameter(preferenceTag, "tag");
            // The key is the prefix joined with the type number, for example "cm_bct_dkekfkke10"
            // for type 10.
            appPrefs.edit().putString("cm_bct_dkekfkke" + bannerType, preferenceTag);
            // A style of -1 means unset, and frequency keeps its previous value.
            int style = config.style != -1 ? config.style : -1;
            if (style != -1) {
                this.frequency = style;
                appPrefs.setIntValue(this.bannerType, style);
            }
            // A number picked from styleAb overrides style: with style 5 and a pick of "2",
            // frequency ends as 2.
            WeightedTextPool frequencyPool = config.styleAb;
            if (frequencyPool != null) {
                String pickedFrequency = frequencyPool.pickRandom();
                Integer integer = pickedFrequency != null ? StringUtils.parseIntOrNull(pickedFrequency) : null;
                if (integer != null) {
                    this.frequency = integer;
                    appPrefs.setIntValue(this.bannerType, integer);
                }
            }
            // This is the strategy just stored from config, so bStyleAb comes from that same
            // strategy.
            DefaultBillingStrategyParser.DefaultBillingStrategy defaultBillingStrategy2 = this.selectedConfig;
            WeightedTextPool bannerStylePool = defaultBillingStrategy2 == null ? null : defaultBillingStrategy2.bStyleAb;
            String pickedStyle = bannerStylePool == null ? null : bannerStylePool.pickRandom();
            Integer integer2 = pickedStyle != null ? StringUtils.parseIntOrNull(pickedStyle) : null;
            if (integer2 != null) {
                int styleValue = integer2.intValue();
                this.bannerStyle = styleValue;
                appPrefs.edit().putInt("cm_subcript_banner_style", styleValue);
            }
            // Recomputed on each call, replacing the constructor value; it is true only when
            // switchValue is exactly 1 and appPrefs.isDisabled returns false.
            this.showBanner = config.switchValue == 1 && !appPrefs.isDisabled();
            if (config.billingBy != -1) {
                this.maxImpressions = config.billingBy;
            }
            Map<String, DefaultBillingStrategyParser.SkuConfig> skusConfig = config.skus;
            this.skuConfigs.putAll(skusConfig);
            Intrinsics.checkNotNullParameter(skusConfig, "skusConfig");
            if (!skusConfig.isEmpty()) {
                ArrayList<String> skuList = new ArrayList<>();
                // Collects only the non-empty replaceSku values; entries with an empty replacement
                // add nothing.
                for (Map.Entry entry : skusConfig.entrySet()) {
                    String key = (String) entry.getKey();
                    String replaceSku = ((DefaultBillingStrategyParser.SkuConfig) entry.getValue()).replaceSku;
                    if (replaceSku.length() > 0) {
                        skuList.add(replaceSku);
                    }
                }
                if (!skuList.isEmpty()) {
                    // The shared set is filtered for empty strings as a whole before it goes to
                    // BillingManager, with an empty second list, followed by a connection check
                    // for "subs".
                    BillingHelper.subscriptionSkus.addAll(skuList);
                    BillingManager billingManager = BillingManager.INSTANCE;
                    Iterable subscriptionSkus = BillingHelper.subscriptionSkus;
                    ArrayList nonEmptySkus = new ArrayList();
                    for (Object element : subscriptionSkus) {
                        if (((String) element).length() > 0) {
                            nonEmptySkus.add(element);
                        }
                    }
                    billingManager.addInAppSkus(nonEmptySkus, new ArrayList<>());
                    BillingManager.INSTANCE.checkIfNeedConnection(new PurchaseCallback("subs", null));
                    return;
                }
            }
        }
    }

    /**
     * Uses the chosen strategy's bvipLimit, or defaultConfig.bvipLimit() while selectedConfig is
     * null.
     */
    public final int getRetryDelay() {
        DefaultBillingStrategyParser.DefaultBillingStrategy defaultBillingStrategy = this.selectedConfig;
        return defaultBillingStrategy == null ? this.defaultConfig.bvipLimit() : defaultBillingStrategy.bvipLimit;
    }
}
