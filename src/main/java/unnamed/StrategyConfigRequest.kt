/*
 * Loads per-id strategy rule JSON from a remote config endpoint through BaseAdLoader and answers
 * config requests from it. The constructor registers the instance as remoteListener, so the base
 * loader's cache callbacks arrive here. parseRules fills rulesById, and onConfigResult later reads
 * it to build its answer. When an error reaches onError or onConfigResult sees state 3, an
 * AdConfigStore takes over. buildRequestParams sends every id collected through the constructor or
 * addIds.
 */
package unnamed

import android.text.TextUtils
import android.util.SparseArray
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StrategyConfigRequest(
    host: String,
    val productType: String,
    val productPlatform: String,
    val defaultRawId: Int,
    val cacheKey: String?,
    vararg ids: Int
) : BaseAdLoader("rsxxx", "$host/api/strategy/config"), BaseAdLoader.CacheListener, ParamsProvider {
    var delegate: BaseAdLoader.CacheListener? = null
    var strategyCache: AdConfigStore? = null
    val requestIds = hashSetOf<Int>()
    /**
     * Maps each numeric id to its rule JSON text. Each parseRules call replaces the whole map.
     */
    var rulesById = SparseArray<String>()

    init {
        remoteListener = this
        requestIds.addAll(ids.toList())
    }

    override fun onConfigResult(cfg: AdConfigStore.RequestConfig) {
        val ids = cfg.ids
        val callback = cfg.listener
        if (ids.isNullOrEmpty()) {
            callback.onFailed(AdConfigStore.ConfigError.INVALID_PARAMS)
            return
        }
        // rulesById is read only after this fetch, so it holds what the last parseRules call
        // stored.
        fetch(2, if (cfg.forceRefresh) 1 else 0, 0, 0L, true)
        if (state == 3) {
            strategyCache?.fillConfig(cfg)
            return
        }
        if (rulesById.size() == 0) {
            callback.onFailed(AdConfigStore.ConfigError.NO_DATA)
            return
        }

        // Ids whose text is missing or fails to parse are left out. Asking for 5 and 7 when only 5
        // has rules gives {"5":{...}}.
        val result = JSONObject()
        for (id in ids) {
            val ruleText = rulesById[id]
            if (!TextUtils.isEmpty(ruleText)) {
                try {
                    val json = JSONObject(ruleText)
                    result.put(id.toString(), json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        callback.onLoaded(result, lastModified)
    }

    override fun onLastModified(last: Long) {
        delegate?.onLastModified(last)
    }

    override fun onError(error: CacheEvent) {
        delegate?.onError(error)
        if (!cacheKey.isNullOrEmpty()) {
            // The store is created once, with autoRefresh off, and later errors reuse it. Nothing
            // is fetched when cacheKey is null or empty.
            val cache = strategyCache
                ?: AdConfigStore(defaultRawId, cacheKey).also { strategyCache = it; it.autoRefresh = false }

            cache.fetch(cache.tag, 3, true)
        }
    }

    override fun parseRules(
        data: String,
        isDefaultValue: Boolean
    ): String {
        var json = data
        // Text that does not start with "{" has two characters cut from each end before decoding.
        // This step is outside the try, so text shorter than four characters throws here.
        if(!json.trim().startsWith("{")){
            json = json.substring(2, json.length - 2)
            json = DataDecoder.decode(json)
        }

        val idToJson = SparseArray<String>()
        try {
            val jsonObject = JSONObject(json)
            val it = jsonObject.keys()
            while (it.hasNext()) {
                val key = it.next().trim()
                // Keys that are not integers after trimming are skipped.
                key.toIntOrNull()?.let { id ->
                    jsonObject.opt(key)?.let {
                        var value: Any = it
                        // A bare array becomes {"rules":[array]}, with the array kept as one
                        // element. The same object is written back into jsonObject, so the
                        // returned text has the same shape.
                        if (value is JSONArray) {
                            value = JSONObject().apply {
                                put("rules", JSONArray().also { array ->
                                    array.put(value)
                                })
                                jsonObject.put(key, this)
                            }
                        } else if (value is JSONObject) {
                            value
                        }

                        idToJson.put(id, value.toString())
                    }
                }
            }

            json = jsonObject.toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // If parsing fails, rulesById becomes empty and the text is returned unchanged.
        rulesById = idToJson
        return json
    }

    override fun addIds(vararg ids: Int) {
        if (ids.isNotEmpty()) {
            ids.forEach { requestIds.add(it) }
        }
    }

    override fun loadDefaultData(): String? {
        return try {
            // Any failure, including a null appContext, returns null.
            val raw = AppEnvironment.appContext!!.resources.openRawResource(defaultRawId)
            String(raw.readBytes(), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    override fun buildRequestParams(): Map<String, Any> {
        val key = requestIds.map { it.toString() }.toTypedArray()
        val attr = AttributionRegistry.source.sourceKey()
        val versionCode = AppEnvironment.versionCode
        // Counts whole days since first install plus one. Installed 36 hours ago gives 129600000 /
        // 86400000 = 1, so the value is 2.
        val daysInstalled = ((System.currentTimeMillis() - AppInstallTracker.firstInstallTime) / 86_400_000L).toInt() + 1
        val installDate = AppInstallTracker.lastUpdateTime
        val countryCode = ValueResolver.resolveValue() ?: ""
        return mapOf(
            "productType" to productType,
            "productNo" to AppEnvironment.packageName,
            "productPlatform" to productPlatform,
            "sourceKey" to attr,
            "version" to versionCode,
            "sdkVersion" to 1,
            "installDay" to daysInstalled,
            "installDate" to installDate,
            "countryCode" to countryCode,
            "key" to key
        )
    }

    companion object {
        @JvmField
        val TAG: String = StrategyConfigRequest::class.java.name
    }
}
