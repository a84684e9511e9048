/*
 * Declares a handler that maps a URL, its parsed parameters and an int/string pair to a new pair,
 * along with a callback interface for results. It also holds a query-string parser that turns
 * "k=v&k2" text into a map.
 */
package unnamed

import java.net.URLDecoder

interface UrlParamHandler {
    fun handleResponse(
        url: String,
        params: Map<String, String>,
        availability: Pair<Int, String>
    ): Pair<Int, String>

    interface Callback {
        fun onResult(url: String, params: Map<String, String>, success: Boolean)
        fun getResult(): Pair<Int, String>?
    }

    object QueryParser {
        var lastValue: String? = null

        fun parseQuery(query: String?): Map<String, String> {
            val result = HashMap<String, String>()
            if (query == null) return result

            var target: String = query
            var ampEncoding = "%26"
            var equalsEncoding = "%3D"

            // If decoding throws, the raw query is split on the encoded separators %26 and %3D
            // instead.
            try {
                val decoded = URLDecoder.decode(query, "UTF-8")
                decoded?.let { target = it }
                ampEncoding = "&"
                equalsEncoding = "="
            } catch (ignored: Exception) {
            }
            val pairs = target.split(ampEncoding.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (pairs.isEmpty()) {
                return result
            }
            // A later duplicate key overwrites an earlier one, and a key with no "=" maps to an
            // empty string, so "a=1&b" gives {a=1, b=}.
            for (equalPairs in pairs) {
                val preAndSuf =
                    equalPairs.split(equalsEncoding.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (preAndSuf.isNotEmpty()) {
                    if (preAndSuf.size > 1) {
                        // Only the first two pieces are kept, so "a=1=2" stores a as "1".
                        result[preAndSuf[0]] = preAndSuf[1]
                    } else {
                        result[preAndSuf[0]] = ""
                    }
                }
            }
            return result
        }
    }

    companion object {
        val defaultValue = createDefaultValue()
        private fun createDefaultValue(): Int = 0
    }
}
