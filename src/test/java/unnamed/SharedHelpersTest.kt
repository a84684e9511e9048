/*
 * Robolectric tests of two shared helpers. LiveDataBus hands out one channel per key: an
 * observeForever subscriber receives the value posted before it subscribed, and a lifecycle-bound
 * subscriber only receives later posts. DateUtils.isSameDay treats the last millisecond before
 * midnight as the same day and the next one as a new day.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The rules of the shared helpers that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun busKeepsTheLastValueForLateForeverObserversOnly() {
        // with returns the same channel for the same key, as the second lookup below shows by
        // receiving the same posts.
        val channel = LiveDataBus.get().with<String>("filter_input")
        channel.value = "page.jpg"

        // A screen that opens after the post (the crop and filter screens) still gets the value.
        val forever = mutableListOf<String>()
        channel.observeForever { forever += it }
        assertEquals(listOf("page.jpg"), forever)

        // A lifecycle-bound observer gets only what is posted after it subscribed.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // The owner is moved to RESUMED so that the bound observer is active and gets posts at
        // once.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val bound = mutableListOf<String>()
        LiveDataBus.get().with<String>("filter_input").observe(owner) { bound += it }
        // The stored "page.jpg" is not replayed to this observer, unlike the forever one above.
        assertTrue(bound.isEmpty())
        channel.value = "next.jpg"
        assertEquals(listOf("next.jpg"), bound)
        assertEquals(listOf("page.jpg", "next.jpg"), forever)
    }

    @Test
    fun sameDayEndsAtMidnight() {
        // 00:00:00.000 and 23:59:59.999 on one date count as the same day; adding 1 ms to the
        // evening gives 00:00:00.000 the next day, which does not.
        val evening = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 3, 23, 59, 59); set(Calendar.MILLISECOND, 999) }
        val morning = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 3, 0, 0, 0); set(Calendar.MILLISECOND, 0) }
        assertTrue(DateUtils.isSameDay(morning.timeInMillis, evening.timeInMillis))
        assertFalse(DateUtils.isSameDay(evening.timeInMillis, evening.timeInMillis + 1))
    }
}
