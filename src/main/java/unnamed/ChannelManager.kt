/*
 * Works out the app's channel string, publishes it through channel and channelLiveData, and writes
 * it back to storage. loadChannel looks in order at a JSON config file on external storage, the
 * "userconfig" preferences, the caller's default and then fallback lookups, and at the end calls
 * saveChannel. If remote config 18 lists the manifest's UMENG_CHANNEL value, the file and
 * preferences are neither read nor written. Both methods share retryCount and, after a failure,
 * schedule themselves again on the main-thread handler 3 s later.
 */
package unnamed

import android.content.pm.PackageManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import org.json.JSONObject
import java.io.File

/**
 * 渠道统计类。
 */
object ChannelManager {

    /**
     * Bound to the main looper, so delayed retries of saveChannel and loadChannel run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    val channelLiveData = MutableLiveData<String>()
    /**
     * Becomes true when reading the config file throws, and loadChannel schedules a retry while it
     * is true.
     */
    private var readFailed = false
    /**
     * Retry budget shared by saveChannel and loadChannel. Each scheduled retry lowers it by one,
     * and loadChannel sets it back to 5 after a pass in which readFailed is false.
     */
    private var retryCount = 5

    /**
     * The last channel that loadChannel resolved, already trimmed.
     */
    var channel: String? = null

    /**
     * Writes the channel only where none is recorded yet, first in the file's "channel" key and
     * then in userconfig, so the first stored value wins in each place.
     */
    fun saveChannel(channel: String) {
        try {
            val config = getConfigFile()
            val jsonObject =
                if ((config?.exists() == true)) {
                    JSONObject(config.readText(Charsets.UTF_8))
                } else {
                    JSONObject()
                }
            if (!jsonObject.has("channel")) {
                jsonObject.put("channel", channel)
                if ((config != null)) {
                    config.writeText(jsonObject.toString(), Charsets.UTF_8)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception while reading, parsing or writing the file schedules a full new call 3
            // s later, until the shared count reaches zero.
            if (retryCount > 0) {
                handler.postDelayed({
                    saveChannel(channel)
                }, 3000)
                retryCount--
            }
        }
        // Runs even when the file step failed, so the preferences can still get the channel.
        try {
            val tracking = PrefsManager.openProxyFromApp("userconfig", 4)
            if (!tracking.contains("channel")) {
                tracking.putString("channel", channel)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载渠道号。
     *
     * 远程配置未包含清单中的渠道号时，依次读取配置文件和 userconfig 中的渠道号；
     * 仍未取得时使用 [default]，[cache] 为 true 时改为自动获取。
     *
     * @param default 默认渠道号。
     */
    fun loadChannel(default: String?, cache: Boolean) {
        var ourChannel: String? = null
        var isRemoteConfigChannel = false
        val value = AbTestManager.abConfig.getConfig<WaveCurveParser.ParsedData>(
            18,
            WaveCurveParser::class.java
        )?.ilcValues
        // Only a non-empty remote list can mark the manifest channel as remote. readUmengChannel
        // throws when the meta-data is missing, and that exception leaves this method.
        if (value != null && value.isNotEmpty()) {
            val channel = readUmengChannel()
            if (channel.isNotEmpty() && channel in value) {
                isRemoteConfigChannel = true
            }
        }
        // A remote match skips the file and the preferences, so ourChannel stays null and the
        // fallback block below decides the value.
        if (isRemoteConfigChannel == false) {
            val config = getConfigFile()
            // Holds for this call only, while readFailed carries over between calls.
            var configReadFailed = false
            if (config != null && (config.exists())) {
                var content: String? = null
                try {
                    content = config.readText()
                } catch (e: Exception) {
                    e.printStackTrace()
                    readFailed = true
                    configReadFailed = true
                }
                if (content != null) {
                    try {
                        // A missing key gives null, and malformed JSON is only logged, so in both
                        // cases the userconfig preferences are consulted next.
                        ourChannel =
                            JSONObject(content).optString("channel", null)?.trim()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // 配置文件读取失败时不回退到 userconfig
            if (!configReadFailed && ourChannel.isNullOrEmpty()) {
                ourChannel = PrefsManager.openProxyFromApp("userconfig", 4).getString("channel", null)
            }
            // Example: the first failed read sets readFailed, retryCount drops from 5 to 4, and
            // loadChannel runs again 3 s later.
            if (readFailed) {
                if (retryCount > 0) {
                    handler.postDelayed({
                        loadChannel(default, cache)
                    }, 3000)
                    retryCount--
                }
            } else {
                retryCount = 5
                readFailed = false
            }
        }
        // Only null starts the fallbacks. With cache set, ValueResolver, then the country code,
        // then "unknown_channel" replace the default. Without cache, an empty default is replaced
        // by the manifest value, and if the result is still empty the method throws.
        if (ourChannel == null) {
            ourChannel = default
            if (cache) {
                ourChannel = ValueResolver.resolveValue()
                if (ourChannel == null) {
                    val context = AppEnvironment.appContext!!
                    ourChannel = ScreenUtils.getCountryCode(context)
                }
                if (ourChannel == null) {
                    ourChannel = "unknown_channel"
                }
            } else if (ourChannel.isNullOrEmpty()) {
                ourChannel = readUmengChannel()
            }
            if (ourChannel.isNullOrEmpty()) {
                throw RuntimeException("must designated channel")
            }
        }
        ourChannel =
            ourChannel!!.trim()
        val oldChannel = channel
        channel = ourChannel
        // A channel confirmed by the remote list is not written to the file or the preferences.
        if (!isRemoteConfigChannel) {
            saveChannel(ourChannel)
        }
        // postValue lets observers hear of the change even when loadChannel runs off the main
        // thread, and an unchanged channel posts nothing.
        if (oldChannel != ourChannel) {
            channelLiveData.postValue(ourChannel)
        }
    }

    /**
     * Returns the hidden ".config" file in a folder named after the package at the external
     * storage root, creating the folder when it is absent. Any exception, including a null
     * appContext, gives null.
     */
    @android.annotation.SuppressLint("NewApi")
    fun getConfigFile(): File? {
        return try {
            val context = AppEnvironment.appContext!!
            val dir = File(Environment.getExternalStorageDirectory(), context.packageName)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            File(dir, "." + "config")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the manifest's trimmed UMENG_CHANNEL meta-data and throws RuntimeException when it
     * is absent or blank.
     */
    fun readUmengChannel(): String {
        val context = AppEnvironment.appContext!!
        val appInformation = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val channel =
            appInformation.metaData?.get("UMENG_CHANNEL")?.toString()?.trim()
        if (channel.isNullOrEmpty()) {
            throw RuntimeException("Could not read UMENG_CHANNEL meta-data from AndroidManifest.xml.")
        }
        return channel
    }
}
