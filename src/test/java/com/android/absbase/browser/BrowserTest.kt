/*
 * Drives the Browser activity under Robolectric and reads what it did from its WebView's shadow.
 * Each test opens it with an Intent that carries the address and the back-confirm flag. The first
 * test serves two pages from a LocalHttpServer, checks link and about: handling by calling the
 * WebViewClient directly, and then walks back presses through the history into the double-press
 * exit. The second test raises a load error by hand to bring up the reload button, then checks
 * close and that tearing the activity down destroys the WebView.
 */
package com.android.absbase.browser

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import pdf.document.scanner.R
import unnamed.LocalHttpServer

/**
 * The in-app browser. Robolectric's WebView does not fetch pages, so the tests check what the
 * browser does with it: which address it loads, and its back, close and reload handling.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * setup() runs create, start, resume and visible, so the first address has already been loaded
     * when this returns.
     */
    private fun open(url: String, backConfirm: Boolean = false): ActivityController<Browser> {
        val intent = Intent(app, Browser::class.java).putExtra("URL", url).putExtra("backconfirm", backConfirm)
        return Robolectric.buildActivity(Browser::class.java, intent).setup()
    }

    private val Browser.webViewShadow get() = shadowOf(webView)

    @Test
    fun loadsTheLocalPageAndFollowsItsLinksInsideTheBrowser() {
        LocalHttpServer().use { server ->
            server.answer("/page.html", 200, "<html><title>Page</title><a href='/next.html'>next</a></html>")
            server.answer("/next.html", 200, "<html><title>Next</title></html>")
            val page = server.base + "/page.html"
            val browser = open(page, backConfirm = true).get()
            assertEquals(page, browser.webViewShadow.lastLoadedUrl)

            // Tapping the link: the browser loads it itself.
            val next = server.base + "/next.html"
            val client = browser.webViewShadow.webViewClient
            assertTrue(client.shouldOverrideUrlLoading(browser.webView, next))
            assertEquals(next, browser.webViewShadow.lastLoadedUrl)
            // about: pages are swallowed.
            assertTrue(client.shouldOverrideUrlLoading(browser.webView, "about:blank"))
            assertEquals(next, browser.webViewShadow.lastLoadedUrl)

            // Back steps through the page history first.
            browser.webViewShadow.pushEntryToHistory(page)
            browser.webViewShadow.pushEntryToHistory(next)
            browser.onBackPressed()
            assertEquals(1, browser.webViewShadow.goBackInvocations)
            assertFalse(browser.isFinishing)

            // At the first page, a back press only asks for another; the second one leaves.
            browser.onBackPressed()
            assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
            assertFalse(browser.isFinishing)
            browser.onBackPressed()
            assertTrue(browser.isFinishing)
        }
    }

    @Test
    fun closeLeavesAndReloadAppearsOnlyAfterALoadError() {
        LocalHttpServer().use { server ->
            val url = server.base + "/missing.html"
            val controller = open(url)
            val browser = controller.get()
            val reload = browser.findViewById<View>(R.id.reload)
            assertEquals(View.GONE, reload.visibility)

            // The client is called with an error code and a failing URL, the older callback form,
            // so no WebResourceRequest has to be built.
            @Suppress("DEPRECATION")
            browser.webViewShadow.webViewClient.onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "not found", url)
            assertEquals(View.VISIBLE, reload.visibility)
            reload.performClick()
            assertEquals(1, browser.webViewShadow.reloadInvocations)
            assertEquals(View.GONE, reload.visibility)

            browser.findViewById<View>(R.id.close).performClick()
            assertTrue(browser.isFinishing)
            // Destroy is checked only after the full teardown, which is where the activity
            // releases its WebView.
            controller.pause().stop().destroy()
            assertTrue(browser.webViewShadow.wasDestroyCalled())
        }
    }
}
