/*
 * Feeds attribution JSON to AttributionHandler and checks what AttributionRegistry reports
 * afterwards: the buy-user source, the user type, the campaign and the source key. Each test
 * starts from TestProcess.restart and from the registry's statics reset by hand.
 * onAttributionUpdated also stores the raw JSON under "ko_attribution" in "PrefCommon", which is
 * what a later start reads back. processAttribution is called directly, with a flag as its second
 * argument.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Install attribution as Kochava reports it decides the source every part of the app reads. */
@RunWith(RobolectricTestRunner::class)
class AttributionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        TestProcess.restart(app)
        // A sourceId of -1, a null buyuserSource and no third-party entries are the starting state
        // for every test.
        AttributionRegistry.sourceId = -1
        AttributionRegistry.buyuserSource = null
        AttributionRegistry.thirdParty.clear()
    }

    @Test
    fun paidNetworksMakeABuyUserAndAnOrganicReportDoesNotUndoIt() {
        AttributionHandler.onAttributionUpdated(
            """{"attribution":"true","network_id":"17","network":"Google Ads","campaign":"spring","site":"s-1"}"""
        )
        // A network_id of 17 gives the source "googleadwords_int", a buy user and user type 0. The
        // campaign is kept under "ko", named after the site "s-1".
        assertEquals("googleadwords_int", AttributionRegistry.instance.buyUserSource)
        assertTrue(AttributionRegistry.instance.isBuyUser())
        assertEquals(0, AttributionRegistry.getUserType())
        assertEquals("s-1", AttributionRegistry.campaigns["ko"]?.name)
        // What the events carry, e.g. EventTracker's.
        assertEquals("googleadwords_int", AttributionRegistry.resolver.source)

        // A later organic report leaves the buy-user source unchanged, but the stored JSON becomes
        // this latest report.
        AttributionHandler.onAttributionUpdated("""{"attribution":"false"}""")
        assertEquals("googleadwords_int", AttributionRegistry.instance.buyUserSource)

        // The next start reads the stored attribution back.
        assertEquals(
            """{"attribution":"false"}""",
            PrefsManager.openProxyFromApp("PrefCommon", 0).getString("ko_attribution", null)
        )
    }

    @Test
    fun otherNetworksAreNamedWithTheirIdAndUnattributedInstallsAreOrganic() {
        // With attribution "false", the source is "Organic", the user is not a buy user, and the
        // user type is 1.
        AttributionHandler.processAttribution("""{"attribution":"false"}""", false)
        assertEquals("Organic", AttributionRegistry.source)
        assertFalse(AttributionRegistry.isBuyUser())
        assertEquals(1, AttributionRegistry.getUserType())

        // A network id without its own mapping is named as network plus id in parentheses, so 42
        // and "Unity" give "Unity(42)", with the source key "99".
        AttributionHandler.processAttribution("""{"network_id":"42","network":"Unity"}""", true)
        assertEquals("Unity(42)", AttributionRegistry.source)
        assertEquals("99", AttributionRegistry.getSourceKey())
    }
}
