/*
 * Extension helpers that turn org.json objects and arrays into nested HashMap and ArrayList
 * values, merge JSON objects and read string arrays from them, and split strings with outer
 * trimming. Other helpers format dates, Base64-encode and AES-decrypt byte arrays, join URL paths
 * and close resources quietly. toMap and toList call each other to handle nesting, and both
 * optStringArray and splitByComma go through split2.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns null when the key is missing, holds some other type, or is an empty JSONArray. Array
 * elements become their toString(), and a string value is split by split2, so "a , b" gives [a,
 * b].
 */
fun JSONObject.optStringArray(key: String, delimiter: String = "\\s*,\\s*"): Array<String>? {
    val js = opt(key)
    var strArr: Array<String>? = null
    if (js is JSONArray) {
        (if (js.length() == 0) null else (0 until js.length()).map { js.opt(it) }.toTypedArray())
            ?.map { it.toString() }
            ?.toTypedArray().also { strArr = it }
    } else if (js is String) {
        strArr = js.split2(delimiter)
    }
    return strArr
}

/**
 * Nested arrays go through toList, so the result holds only HashMaps, ArrayLists and leaf values.
 */
fun JSONObject.toMap(): HashMap<String, Any> {
    val dataM = HashMap<String, Any>()
    for (key in keys()) {
        when (val v = opt(key)) {
            is JSONObject -> dataM[key] = v.toMap()
            is JSONArray -> dataM[key] = v.toList()
            else -> dataM[key] = v
        }
    }

    return dataM
}

fun JSONArray.toList(): ArrayList<Any?> {
    val dataL = ArrayList<Any?>()

    for (i in 0 until length()) {
        when (val v = opt(i)) {
            is JSONObject -> dataL.add(v.toMap())
            is JSONArray -> dataL.add(v.toList())
            else -> dataL.add(v)
        }
    }

    return dataL
}


//获取格式化好的时间
fun formatDate(time: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    return SimpleDateFormat(pattern).format(Date(time))
}

//要合并的对应key的时候，是否覆盖
fun JSONObject.mergeJson(overwrite: Boolean, vararg jsonObjs: JSONObject) {
    for (json in jsonObjs) {
        for (key in json.keys()) {
            // With overwrite false, a key already present keeps its value, so the earliest object
            // in jsonObjs that has a key wins for that key. A put that throws is skipped silently.
            if (overwrite || !has(key)) {
                try {
                    put(key, json.opt(key))
                } catch (e: Exception) {
                }
            }
        }
    }
}

fun String.split2(split: String): Array<String> {
    var startIndex = 0
    var endIndex = this.length - 1
    var pos = 0
    var checkEnd = false
    // First advances startIndex past chars at or below space; once a non-space char is found,
    // checkEnd switches to moving endIndex back the same way.
    while (startIndex <= endIndex) {
        val isSpace =
            (if (checkEnd) this[endIndex] else this[startIndex]).toInt().toChar() <= ' '
        if (!checkEnd) {
            if (isSpace) {
                ++startIndex

            } else {
                checkEnd = true
            }
            continue
        }
        if (isSpace) {
            --endIndex
        } else {
            break
        }
    }
    val input = subSequence(startIndex, endIndex + 1)
    val matches = Regex(split).split(input, pos)
    // The split keeps trailing empty pieces, so they are cut here. " a,b,, " trims to "a,b,,",
    // splits to [a, b, "", ""] and returns [a, b]. A blank input gives an empty array.
    if (matches.isNotEmpty()) {
        // drop trailing empty parts
        for (i in matches.indices.reversed()) {
            if (matches[i].isNotEmpty()) {
                return matches.take(i + 1).toTypedArray()
            }
        }
    }
    return emptyArray()
}

fun <T> LiveData<T>.observeLive(observer: Observer<T>, owner: LifecycleOwner?) {
    // Without an owner the observer is registered forever and stays attached until it is removed
    // elsewhere.
    owner?.let { observe(it, observer) } ?: kotlin.run { this.observeForever(observer) }

}

fun String.splitByComma() = split2("\\s*,\\s*")

fun ByteArray.toBase64(): String {
    return Base64.getEncoder().encodeToString(this)
}

fun ByteArray.aesDecrypt(key: ByteArray): ByteArray {
    return Cipher.getInstance("AES/ECB/PKCS5Padding")
        .apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }
        .doFinal(this)
}

fun joinPath(host: String, path: String): String {
    // Exactly one slash joins the parts: host "h/" and path "/a" give "h/a", and an empty path
    // gives "h/".
    val sb = StringBuilder()
    val hostRealPath = host.trimEnd('/')
    val pathRealPath = path.trimStart('/')
    sb.apply {
        append(hostRealPath).append("/")
        append(pathRealPath)
    }
    return sb.toString()
}

fun Closeable.closeQuietly() {
    try {
        close()
    } catch (e: Throwable) {
    }
}
