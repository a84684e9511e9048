/*
 * Reads a strategy made of rule groups and decides which JSON variants apply to the current
 * device. load hands each inner array of "rules" to the subclass's parseRule. Then, while at least
 * a day has passed since the stored time for this strategyId, it reports the first rule's items
 * along with device attributes. Inside a Rule, mergeRules filters each variant through matches,
 * which checks user type, country, app version ranges and channel in that order. It merges the
 * passing variants into one object, whose "abv" and "tag" fill abVersion and tag.
 */
package unnamed

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Field

abstract class StrategyConfig<TConfig : StrategyConfig.Rule> {

    var strategyId: Int = 0
    var rules: ArrayList<TConfig>? = null

    abstract class Rule {
        var items: List<JSONObject>? = null
        /**
         * Overwritten by every call to matches, so after mergeRules it holds the "utype" of the
         * last variant checked, or -2 when that variant had none.
         */
        var userType: Int = -1
        var abVersion: Int = 1
        var tag: String = ""

        /**
         * Walks from the runtime class up through its superclasses, stopping before Any, and
         * appends "name:value," for each declared field; a field whose read throws is left out
         * without notice.
         */
        override fun toString(): String {
            val resBuilder = StringBuffer()
            var thisClz: Class<*>? = this.javaClass
            while (thisClz != null && thisClz != Any::class.java) {
                val fields: Array<out Field> = thisClz.declaredFields
                for (field in fields) {
                    try {
                        val fo = field.get(this)
                        resBuilder.append(String.format("%s:%s,", field.name, "" + fo))
                    } catch (ignored: Exception) {
                    }

                }

                thisClz = thisClz.superclass
            }
            return resBuilder.toString()
        }

        /**
         * Index 0 seeds the result only if it matches, otherwise an empty object is used; each
         * later matching element is then merged in with mergeJson. An empty array yields an empty
         * object, abVersion 1 and an empty tag. The result is also stored as the single entry of
         * items.
         */
        @Throws(JSONException::class)
        open fun mergeRules(jsonArray: JSONArray): JSONObject {
            var item: JSONObject
            item = JSONObject()
            if (jsonArray.length() > 0) {
                item = jsonArray.optJSONObject(0)
                if (!matches(item)) {
                    item = JSONObject()
                }
            }
            for (i in 1..jsonArray.length() - 1) {
                val other: JSONObject = jsonArray.optJSONObject(i)
                if (matches(other)) {
                    item.mergeJson(true, other)
                }
            }
            abVersion = item.optInt("abv", 1)
            tag = item.optString("tag", "")
            items = listOf(item)
            return item
        }

        /**
         * Returns the verdict together with the split entries. Entries starting with "~" exclude a
         * value, others include one, and comparisons ignore case. Scanning stops at the first
         * include equal to value. The verdict is true if an include matched or an exclusion was
         * passed over without rejecting. Example: "~CN,~RU" gives true for "US" and false for
         * "ru"; "US,GB" gives false for "FR". Empty entries are skipped, so a rule of only empty
         * entries gives false.
         */
        fun matchValues(rule: String, value: String?): Pair<Boolean, Array<String>> {
            val values = rule.splitByComma()
            var matched = false
            var hasNegation = false
            for (v in values) {
                if (TextUtils.isEmpty(v)) {
                    continue
                }
                if (v.startsWith("~")) {
                    if (v.substring(1).equals(value, ignoreCase = true)) {
                        // an excluded value rejects regardless of other exclusions
                        return Pair(false, values)
                    } else {
                        hasNegation = true
                        continue
                    }
                }
                if (v.equals(value, ignoreCase = true)) {
                    matched = true
                    break
                }
            }

            matched = matched || hasNegation
            return Pair(matched, values)
        }

        /**
         * Each check runs only while the earlier ones passed, and an absent key passes. "utype" -1
         * admits everyone, 0 only buy users, 1 only other users; any other number fails.
         */
        fun matches(jsonObject: JSONObject): Boolean {
            userType = jsonObject.optInt("utype", -2)
            var matched = if (userType == -2) true else {
                val buyUser = AttributionRegistry.instance.isBuyUser()
                userType == -1 || (buyUser && userType == 0) || (!buyUser && userType == 1)
            }
            // country
            if (matched) {
                // A null local value fails every include but passes any exclusion, so such a rule
                // matches only if it lists an exclusion.
                val country = jsonObject.optString("zc", null)?.trim()
                if (country != null) {
                    val localCountry = ValueResolver.resolveValue()?.trim()
                    val pair = matchValues(country, localCountry)
                    matched = pair.first
                }
            }

            // app version code ranges
            if (matched) {
                // "sv" holds comma-separated entries, each a single code or a low-high range; svs
                // collects them as flat pairs of bounds.
                val sv = jsonObject.optString("sv", null)
                if (sv != null) {
                    val svs = ArrayList<Int?>()
                    for (valueStr in sv.splitByComma()) {
                        // trim surrounding whitespace and control characters
                        var s = 0
                        var e = valueStr.length - 1
                        var inTrim = false
                        // If the entry is all whitespace, s runs past e and the substring below is
                        // empty, which parses to nothing and is dropped.
                        while (s <= e) {
                            val c = valueStr[if (inTrim) e else s].code
                            val wsp = c <= 0x20
                            if (!inTrim) {
                                if (wsp) {
                                    s++
                                } else {
                                    inTrim = true
                                }
                            } else {
                                if (!wsp) {
                                    break
                                }
                                e--
                            }
                        }
                        // Example: "120" gives [120,120], "130 - 140" gives [130,140], "150-"
                        // gives [150,null] and "-90" gives [null,90]; an entry with two or more
                        // dashes splits into three or more parts and is ignored.
                        val bounds = valueStr.subSequence(s, e + 1).toString()
                            .split(Regex("\\s*-\\s*"))
                            .map { it.toIntOrNull() }
                        if (bounds.size == 1) {
                            val r1 = bounds[0]
                            if (r1 != null) {
                                svs.add(r1)
                                svs.add(r1)
                            }
                        } else if (bounds.size == 2) {
                            svs.add(bounds[0])
                            svs.add(bounds[1])
                        }
                    }

                    val ver = AppEnvironment.versionCode
                    var versionMatched = false
                    for (i in 0 until svs.size step 2) {
                        // A missing bound stays open: a null low becomes 1 and a null high becomes
                        // Int.MAX_VALUE. With versionCode 135, "120, 130-140" matches on the
                        // second pair.
                        val r1 = svs[i] ?: 1
                        val r2 = svs[i + 1] ?: Int.MAX_VALUE
                        if (r1 <= ver && r2 >= ver) {
                            versionMatched = true
                            break
                        }
                    }
                    // If no entry produced a pair, versionMatched stays false and the variant
                    // fails.
                    matched = versionMatched
                }
            }

            // channel
            if (matched) {
                // Same include and exclude syntax as the country check, compared against the
                // trimmed channel.
                val channelRule = jsonObject.optString("channel", null)?.trim()
                if (channelRule != null) {
                    val localChannel = ChannelManager.channel?.trim()
                    val pair = matchValues(channelRule, localChannel)
                    matched = pair.first
                }
            }
            return matched
        }

    }

    override fun toString(): String {
        val resBuilder = StringBuilder()
        resBuilder.append("id:").append(strategyId)
        return resBuilder.toString()
    }

    /**
     * Returns false and leaves rules unchanged when any element of "rules" is not an array. A
     * missing or empty "rules" leaves rules as it was and still returns true. strategyId is set
     * before parsing in every case.
     */
    fun load(strategyId: Int, root: JSONObject): Boolean {
        this.strategyId = strategyId
        try {
            val rulesArray = root.optJSONArray("rules")
            if (rulesArray != null) {
                val len = rulesArray.length()
                if (len > 0) {
                    val ruleList = ArrayList<TConfig>(len)
                    for (i in 0..len - 1) {
                        val ruleArray = rulesArray.getJSONArray(i)
                        if (ruleArray != null) {
                            ruleList.add(this.parseRule(ruleArray))
                        }
                    }
                    this.rules = ruleList
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }

        // The last report time is kept per strategyId in "PrefCommon", and 86400 * 1000 ms is one
        // day. When there is no first rule or it has no items, nothing is sent and no time is
        // stored, so the next load tries again.
        val reportKey = "sbid_${strategyId}_report_time"
        val prefs = PrefsManager.instance.getPreferences("PrefCommon", 0)
        val reportTime = prefs.getLong(reportKey, 0)
        val now = System.currentTimeMillis()
        if (reportTime == 0L || now - reportTime >= 86400L * 1000) {
            val strategy = rules?.getOrNull(0)?.items?.map { it.toMap() }
            if (strategy != null) {
                val params = hashMapOf<String, Any?>("strategyId" to strategyId,
                                            "country" to (ValueResolver.resolveValue() ?: "unknown"),
                                            "buyUser" to AttributionRegistry.instance.isBuyUser(),
                                            "buyUserSource" to (AttributionRegistry.instance.buyUserSource
                                                    ?: "unknown"),
                                            "appVersionCode" to AppEnvironment.versionCode,
                                            "strategy" to strategy
                )
                StatisticsHelper.enqueueAction(AppEnvironment.appContext!!, 5, params, false)
                PrefsManager.instance.getPreferences("PrefCommon", 0).edit().putLong(reportKey, now).apply()
            }
        }
        return true
    }

    /**
     * Builds one rule from an inner array of variant objects; a JSONException thrown here makes
     * load return false.
     */
    @Throws(JSONException::class)
    abstract fun parseRule(ruleArray: JSONArray): TConfig
}
