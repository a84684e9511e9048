/*
 * A fixed set of link actions, each made of a match test, a perform step and a flag saying whether
 * it needs a user tap. UrlHandler asks them in the order of the array it is built with. ACTION_6
 * takes any URL with a scheme, so it has to come after the more specific actions, or those are
 * never reached. The actions that open another app go through startView, which throws when nothing
 * can open the link, so the handler moves on.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * What a link tapped in the in-app browser leads to. Each action says whether it takes a URL and
 * does its part; UrlHandler tries them in the order given.
 */
object UrlAction {

    abstract class Action {
        abstract fun shouldTryHandlingUrl(uri: Uri): Boolean

        /** Throws when the action cannot be done, e.g. no app opens the link. */
        abstract fun performAction(context: Context, uri: Uri)

        /** Actions that leave the browser for another app run only for a tap by the user. */
        open val needsUserInteraction: Boolean = true
    }

    /** about: pages (about:blank) are swallowed. */
    @JvmField
    val ACTION_1: Action = object : Action() {
        override fun shouldTryHandlingUrl(uri: Uri) = "about".equals(uri.scheme, ignoreCase = true)
        // Doing nothing still counts as handled, so the about: page is not loaded.
        override fun performAction(context: Context, uri: Uri) {}
        override val needsUserInteraction = false
    }

    /** Phone, text message, mail and map links open in the app that handles them. */
    @JvmField
    val ACTION_2: Action = object : Action() {
        private val schemes = setOf("tel", "sms", "smsto", "mailto", "geo")
        // Lowercasing makes the match case-insensitive; a URI without a scheme gives null, which
        // is not in the set.
        override fun shouldTryHandlingUrl(uri: Uri) = uri.scheme?.lowercase() in schemes
        override fun performAction(context: Context, uri: Uri) = startView(context, uri)
    }

    /** Web pages load in the in-app browser itself (UrlHandler's caller does the load). */
    @JvmField
    val ACTION_3: Action = object : Action() {
        override fun shouldTryHandlingUrl(uri: Uri) = uri.scheme?.lowercase() in setOf("http", "https")
        override fun performAction(context: Context, uri: Uri) {}
        override val needsUserInteraction = false
    }

    /** Store links open the store app. */
    @JvmField
    val ACTION_4: Action = object : Action() {
        override fun shouldTryHandlingUrl(uri: Uri) = "market".equals(uri.scheme, ignoreCase = true)
        override fun performAction(context: Context, uri: Uri) = startView(context, uri)
    }

    /** intent: links start the activity they describe. */
    @JvmField
    val ACTION_5: Action = object : Action() {
        override fun shouldTryHandlingUrl(uri: Uri) = "intent".equals(uri.scheme, ignoreCase = true)
        override fun performAction(context: Context, uri: Uri) {
            val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
            // CATEGORY_BROWSABLE limits the match to activities that accept links from a browser.
            // Clearing the component and the selector keeps the link from naming an exact activity
            // to start.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            // Starting an activity from a context that may not be an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /** Any other scheme is a deep link into the app that claims it. */
    @JvmField
    val ACTION_6: Action = object : Action() {
        override fun shouldTryHandlingUrl(uri: Uri) = !uri.scheme.isNullOrEmpty()
        override fun performAction(context: Context, uri: Uri) = startView(context, uri)
    }

    private fun startView(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checking first turns a link that no app opens into an exception, which UrlHandler counts
        // as a failure of this action.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            throw ActivityNotFoundException("No app opens $uri")
        }
        context.startActivity(intent)
    }
}
