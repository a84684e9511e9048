/*
 * Walks the app from its launcher intent through at most ten screens. Each screen is built with
 * Robolectric, and then nextScreen acts as the user would (agreeing to the privacy notice, leaving
 * the billing screen) and takes the next in-app activity that was started. When no such intent
 * follows, the last screen is reported: its fragment tree, its visible texts and a PNG rendering
 * of its decor view. MainScreensSupport supplies the fresh process state, the app context, the
 * clock advance and the waitUntil polling.
 */
package com.obmeren.pdf.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obmeren.pdf.ui.MainScreensSupport.app
import com.obmeren.pdf.ui.MainScreensSupport.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pdf.document.scanner.R
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as the launcher would and goes on as a user does: agrees to the privacy notice,
 * leaves the subscription screen without buying, and stops on the screen it reaches. It prints
 * that screen (activity, fragments, visible texts) and writes a picture of it to the file named
 * by -Dapp.screen.png (default target/app-screen.png).
 *
 * Run: mvn -q -B -o test -Dtest=AppLauncher (-Dapp.start=camera starts on the capture screen)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun run() {
        // Resets static state so the run starts like a cold process.
        MainScreensSupport.newProcess()
        // The user's setting "start with camera" (Settings), which picks the main screen's start:
        // the history screen unless -Dapp.start=camera.
        val startWithCamera = System.getProperty("app.start") == "camera"
        // commit() writes synchronously, so the setting is in place before the first activity
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", startWithCamera).commit()
        println("setting start with camera: $startWithCamera")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        checkNotNull(intent) { "the manifest names no launcher activity" }
        var screen: Activity? = null
        var steps = 0
        // steps++ is compared before it is incremented, so steps 0 to 9 run, which caps the walk
        // at ten screens.
        while (intent != null && steps++ < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(type, intent).setup().get()
            println("started: ${type.name}")
            intent = nextScreen(screen)
        }
        // Never null at this point, because the loop body ran at least once after the launcher
        // intent was checked.
        val shown = checkNotNull(screen)
        println("screen: ${shown.javaClass.name}")
        (shown as? FragmentActivity)?.let { println("fragments: ${fragments(it.supportFragmentManager.fragments).joinToString()}") }
        println("texts: ${texts(shown.window.decorView).joinToString(" | ")}")
        // The default path is relative to the working directory.
        val png = File(System.getProperty("app.screen.png") ?: "target/app-screen.png").absoluteFile
        png.parentFile?.mkdirs()
        FileOutputStream(png).use { draw(shown.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $png")
    }

    /** Does what a user does on [screen] and returns the next screen it starts, or null when it stays. */
    private fun nextScreen(screen: Activity): Intent? {
        val shadow = shadowOf(app)
        // Advancing the clock by 500 lets the screen settle before the simulated user acts.
        MainScreensSupport.advance(500)
        // isShown also requires every ancestor to be visible, so a privacy button inside a hidden
        // container is not tapped.
        screen.findViewById<View>(R.id.btn_privacy_check)?.takeIf { it.isShown }?.let {
            println("agrees to the privacy notice")
            it.performClick()
        }
        if (screen is BillingActivity) {
            println("leaves the subscription screen without buying")
            screen.finish()
        }
        val next = try {
            // A timeout surfaces as IllegalStateException, which the catch below turns into "the
            // screen started nothing".
            waitUntil(seconds = 10) { shadow.peekNextStartedActivity() != null }
            // peekNextStartedActivity leaves the intent in place; nextStartedActivity takes it.
            shadow.nextStartedActivity
        } catch (e: IllegalStateException) {
            null
        }
        // An intent for another app (no component of this one) is the host's to answer: the run
        // stays on this screen.
        if (next != null && next.component?.packageName != app.packageName) {
            println("asks the system for: $next")
            return null
        }
        return next
    }

    /**
     * Lists only fragments that are added, recursing into child managers. A child is prefixed by
     * its parent's simple name, for example "a.b.HostFragment" followed by
     * "HostFragment/a.b.ListFragment".
     */
    private fun fragments(list: List<Fragment>): List<String> = list.filter { it.isAdded }.flatMap {
        listOf(it.javaClass.name) + fragments(it.childFragmentManager.fragments).map { child -> "${it.javaClass.simpleName}/$child" }
    }

    /**
     * Any hidden subtree is skipped whole. A TextView, including a Button, yields its trimmed text
     * only when that text is non-empty.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun draw(root: View): Bitmap {
        // A fixed 1080×1920 frame is used, whatever the configured device size.
        val width = 1080
        val height = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { root.draw(android.graphics.Canvas(it)) }
    }
}
