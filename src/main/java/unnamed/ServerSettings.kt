/*
 * Holds one mutable base address, read once from a system property when the object loads, and
 * rewrites full addresses onto it with java.net.URI.
 */
package unnamed

import java.net.URI

/**
 * Where the app's own server requests go. The code names its server by full addresses; in runs
 * and tests they are sent to [baseUrl] instead (scheme, host and port replaced, path and query
 * kept), e.g. a server on this machine. With no [baseUrl] (the default unless the system property
 * "app.server.base" gives one) such requests are not sent at all.
 */
object ServerSettings {
    @JvmField
    var baseUrl: String? = System.getProperty("app.server.base")

    /** [url] moved onto [baseUrl], or null when no server is set. */
    @JvmStatic
    fun resolve(url: String): String? {
        // Trailing slashes go first, so a base ending in '/' plus path /a/b and query q=1 gives
        // base/a/b?q=1 with a single slash. Fragments and user info are dropped, and a malformed
        // url throws URISyntaxException.
        val base = baseUrl?.trimEnd('/') ?: return null
        val uri = URI(url)
        val path = uri.rawPath ?: ""
        val query = uri.rawQuery?.let { "?$it" } ?: ""
        return base + path + query
    }
}
