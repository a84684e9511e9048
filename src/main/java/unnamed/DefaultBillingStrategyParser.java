/*
 * Turns a JSON array of billing rules into a DefaultBillingStrategy. parseRule makes a fresh
 * default config, gives it to a new strategy, and lets mergeRules lay the JSON over the
 * constructor defaults. mergeRules takes one JSONObject from the base class merge and reads the
 * switch, style, limits, flags, ids and per-SKU texts from it. Most numeric fields keep their
 * current value when a key is absent, while the A/B pools, ids, interval and sfnu are reset on
 * every merge.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

public class DefaultBillingStrategyParser extends StrategyConfig {

  /**
   * Called once per parseRule, so each rule gets its own config; a subclass can override it to
   * supply other defaults.
   */
  public BillingDefaultStrategyConfig createDefaultStrategyConfig() {
    return new BillingDefaultStrategyConfig();
  }

  @Override
  public StrategyConfig.Rule parseRule(JSONArray jsonArray) throws JSONException {
    Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
    BillingDefaultStrategyConfig defaultVipConfig = this.createDefaultStrategyConfig();
    Intrinsics.checkNotNullParameter(jsonArray, "jsonObject");
    Intrinsics.checkNotNullParameter(defaultVipConfig, "defaultStrategyConfig");
    // The strategy constructor copies ssIntervalMs and the sfnu, bvip and spv limits from this
    // config, so mergeRules only overrides what the JSON provides.
    DefaultBillingStrategy rule = new DefaultBillingStrategy(defaultVipConfig);
    rule.mergeRules(jsonArray);
    return rule;
  }


  /**
   * Immutable per-SKU texts and price taken from one entry of the skus object. All six fields must
   * be non-null, and mergeRules fills any missing key with an empty string.
   */
  public static final class SkuConfig {
    public final String replaceSku;
    public final String title;
    public final String desc;
    public final String notifyTitle;
    public final String notifyDesc;
    public final String price;

    public SkuConfig(String replaceSku, String title, String desc, String notifyTitle, String notifyDesc, String price) {
      Intrinsics.checkNotNullParameter(replaceSku, "replaceSku");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(desc, "desc");
      Intrinsics.checkNotNullParameter(notifyTitle, "notifyTitle");
      Intrinsics.checkNotNullParameter(notifyDesc, "notifyDesc");
      Intrinsics.checkNotNullParameter(price, "price");
      this.replaceSku = replaceSku;
      this.title = title;
      this.desc = desc;
      this.notifyTitle = notifyTitle;
      this.notifyDesc = notifyDesc;
      this.price = price;
    }

    @Override
    public boolean equals(Object other) {
      // True for the same reference, or for another SkuConfig whose six fields are all equal. The
      // labelled block sends any mismatch to the single false return.
      if (this != other) {
        matched: {
          if (other instanceof SkuConfig) {
            SkuConfig config = (SkuConfig)other;
            if (Intrinsics.areEqual(this.replaceSku, config.replaceSku) && Intrinsics.areEqual(this.title, config.title) && Intrinsics.areEqual(this.desc, config.desc) && Intrinsics.areEqual(this.notifyTitle, config.notifyTitle) && Intrinsics.areEqual(this.notifyDesc, config.notifyDesc) && Intrinsics.areEqual(this.price, config.price)) {
              break matched;
            }
          }

          return false;
        }
      }

      return true;
    }

    @Override
    public int hashCode() {
      String value = this.replaceSku;
      // Combines the six field hashes in declaration order with multiplier 31, and a null field
      // counts as 0. For example, a replaceSku hash of 1 with all other hashes 0 gives 31^5 =
      // 28629151.
      int priceHash = 0;
      int replaceSkuHash;
      if (value != null) {
        replaceSkuHash = value.hashCode();
      } else {
        replaceSkuHash = 0;
      }

      value = this.title;
      int titleHash;
      if (value != null) {
        titleHash = value.hashCode();
      } else {
        titleHash = 0;
      }

      value = this.desc;
      int descHash;
      if (value != null) {
        descHash = value.hashCode();
      } else {
        descHash = 0;
      }

      value = this.notifyTitle;
      int notifyTitleHash;
      if (value != null) {
        notifyTitleHash = value.hashCode();
      } else {
        notifyTitleHash = 0;
      }

      value = this.notifyDesc;
      int notifyDescHash;
      if (value != null) {
        notifyDescHash = value.hashCode();
      } else {
        notifyDescHash = 0;
      }

      value = this.price;
      if (value != null) {
        priceHash = value.hashCode();
      }

      return ((((replaceSkuHash * 31 + titleHash) * 31 + descHash) * 31 + notifyTitleHash) * 31 + notifyDescHash) * 31 + priceHash;
    }

    @Override
    public String toString() {
      // Produces SkuConfig(replaceSku=..., title=..., desc=..., notifyTitle=..., notifyDesc=...,
      // price=...) with the fields in declaration order.
      StringBuilder start = StringUtils3.newBuilder("SkuConfig(replaceSku=");
      String value = this.replaceSku;
      StringBuilder builder = start.append(value).append(", title=");
      value = this.title;
      builder = builder.append(value).append(", desc=");
      value = this.desc;
      builder = builder.append(value).append(", notifyTitle=");
      value = this.notifyTitle;
      builder = builder.append(value).append(", notifyDesc=");
      value = this.notifyDesc;
      builder = builder.append(value).append(", price=");
      value = this.price;
      return StringUtils3.appendValue(builder, value, ")");
    }
  }

  /**
   * Mutable rule holding the billing switch, the UI style and its A/B pools, the billing id and
   * version, SKU overrides, and a set of count limits and flags. Fields start at the constructor
   * defaults and are overwritten by mergeRules.
   */
  public static final class DefaultBillingStrategy extends StrategyConfig.Rule {
    public final BillingDefaultStrategyConfig defaultStrategyConfig;
    public int switchValue;
    public int style;
    public WeightedTextPool styleAb;
    public WeightedTextPool bStyleAb;
    public  String billingId;
    public  String billingVersion;
    /**
     * Keyed by the SKU id from the JSON. mergeRules adds or replaces entries but never removes
     * them.
     */
    public  HashMap<String, SkuConfig> skus;
    public int billingBy;
    public int cbaLimit;
    public int sssLimit;
    public int sswcLimit;
    public int ssmcId;
    public int sswdLimit;
    public long ssIntervalMs;
    public int sfnuLimit;
    public int bvipLimit;
    public int spvLimit;
    public boolean srpEnabled;
    public boolean spwEnabled;

    public DefaultBillingStrategy(BillingDefaultStrategyConfig
                                      defaultStrategyConfig) {
      super();
      Intrinsics.checkNotNullParameter(defaultStrategyConfig, "billingDefaultStrategyConfig");
      this.defaultStrategyConfig = defaultStrategyConfig;
      // These values become the fallbacks for mergeRules, because each optInt there passes the
      // current field as its default.
      this.switchValue = 1;
      this.style = 3;
      this.billingId = "";
      this.billingVersion = "";
      this.skus = new HashMap();
      this.billingBy = -1;
      // The cba limit is 50 when the app environment reports test mode, and 100 otherwise.
      this.cbaLimit = AppConfig.environment.isTestMode() ? 50 : 100;
      this.sssLimit = 3;
      this.sswcLimit = 1;
      this.ssmcId = 1;
      this.sswdLimit = 0;
      this.ssIntervalMs = defaultStrategyConfig.ssIntervalMs;
      this.sfnuLimit = defaultStrategyConfig.sfnuLimit();
      this.bvipLimit = defaultStrategyConfig.bvipLimit();
      this.spvLimit = defaultStrategyConfig.spvLimit();
      this.srpEnabled = false;
      this.spwEnabled = false;
    }

    @Override
    public JSONObject mergeRules(JSONArray jsonArray) throws JSONException {
      Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
      // The base merge has to run first, since it supplies the single object that every key below
      // is read from.
      JSONObject jsonObject = super.mergeRules(jsonArray);
      // Each optInt falls back to the field's current value, so an absent or non-number key leaves
      // the earlier value in place.
      this.switchValue = jsonObject.optInt("switch", this.switchValue);
      this.style = jsonObject.optInt("style", this.style);
      // An absent styleAb gives null instead of keeping an earlier pool, because the fallback
      // passed here is null; bstyleAb works the same way.
      String text = jsonObject.optString("styleAb", (String)null);
      WeightedTextPool pool;
      if (text != null) {
        pool = WeightedTextPool.Companion.parse(text);
      } else {
        pool = null;
      }

      this.styleAb = pool;
      text = jsonObject.optString("bstyleAb", (String)null);
      if (text != null) {
        pool = WeightedTextPool.Companion.parse(text);
      } else {
        pool = null;
      }

      this.bStyleAb = pool;
      // bi and bv default to an empty string, so a merge without them clears any id set earlier.
      // Both go through StringUtils.sanitize before they are stored.
      text = StringUtils.sanitize(jsonObject.optString("bi", "")).toString();
      this.billingId = text;
      text = StringUtils.sanitize(jsonObject.optString("bv", "")).toString();
      this.billingVersion = text;
      StringUtils.sanitize(jsonObject.optString("desc", "")).toString();
      this.billingBy = jsonObject.optInt("bby", this.billingBy);
      this.cbaLimit = jsonObject.optInt("cba", this.cbaLimit);
      this.sssLimit = jsonObject.optInt("sss", this.sssLimit);
      this.sswcLimit = jsonObject.optInt("sswc", this.sswcLimit);
      this.ssmcId = jsonObject.optInt("ssmcid", this.ssmcId);
      this.sswdLimit = jsonObject.optInt("sswd", this.sswdLimit);
      BillingDefaultStrategyConfig config = this.defaultStrategyConfig;
      Objects.requireNonNull(config);
      // "ssi" is given in minutes
      this.ssIntervalMs = (long)jsonObject.optInt("ssi", 10) * 60000L;
      // sfnu also falls back to the config's value rather than the current field, so a merge
      // without it restores the config default.
      this.sfnuLimit = jsonObject.optInt("sfnu", this.defaultStrategyConfig.sfnuLimit());
      this.bvipLimit = jsonObject.optInt("bvip", this.bvipLimit);
      this.spvLimit = jsonObject.optInt("spv", this.spvLimit);
      boolean spwDefault = false;
      boolean srpValue;
      // Only the exact value 1 turns srp on, and spw below works the same way. For example, 2 or 0
      // turns it off, and an absent key keeps the current flag.
      if (jsonObject.optInt("srp", this.srpEnabled ? 1 : 0) == 1) {
        srpValue = true;
      } else {
        srpValue = false;
      }

      this.srpEnabled = srpValue;
      boolean spwValue = spwDefault;
      if (jsonObject.optInt("spw", this.spwEnabled ? 1 : 0) == 1) {
        spwValue = true;
      }

      this.spwEnabled = spwValue;

      DefaultBillingStrategyParser.SkuConfig skuModule;

      JSONObject skusJson = jsonObject.optJSONObject("skus");
      Iterator iterator;

      if (skusJson != null) {
        for(iterator = skusJson.keys(); iterator.hasNext(); ) {
          String sku = (String) iterator.next();
          // A value that is not a JSON object gives null here and is skipped, so only object
          // entries reach the map.
          JSONObject skuInfo = skusJson.optJSONObject(sku);
          skuModule = null;

          if (skuInfo != null) {
            // Each text defaults to an empty string and goes through StringUtils.sanitize, so a
            // SkuConfig built here gets no null fields.
            String replaceSku = StringUtils.sanitize(skuInfo.optString("rsku", "")).toString();
            String title = StringUtils.sanitize(skuInfo.optString("title", "")).toString();
            String desc = StringUtils.sanitize(skuInfo.optString("desc", "")).toString();
            String ntitle = StringUtils.sanitize(skuInfo.optString("ntitle", "")).toString();
            String ndesc = StringUtils.sanitize(skuInfo.optString("ndesc", "")).toString();
            String dprice = StringUtils.sanitize(skuInfo.optString("dprice", "")).toString();
            skuModule = new DefaultBillingStrategyParser.SkuConfig(replaceSku, title, desc, ntitle, ndesc, dprice);
          }

          if (skuModule != null) {
            Map skuMap = this.skus;
            Intrinsics.checkNotNullExpressionValue(sku, "sku");
            // The same SKU key in a later merge replaces the earlier SkuConfig.
            skuMap.put(sku, skuModule);
          }
        }
      }

      return jsonObject;
    }
  }
}
