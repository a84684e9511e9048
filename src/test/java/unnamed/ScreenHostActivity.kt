/*
 * An activity on NoBarBaseActivity whose only work is to show activity_history_sign, giving tests
 * a live screen that contains R.id.fragment_container.
 */
package unnamed

import android.os.Bundle
import com.obmeren.pdf.ui.NoBarBaseActivity
import pdf.document.scanner.R

/**
 * Test-side host for pages: the app's own host (MainActivity2) is not in the build yet. It stands
 * on the app's activity base and shows a layout of the app that holds R.id.fragment_container.
 */
class ScreenHostActivity : NoBarBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first, so the base activity's own setup is done before the layout is
        // set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_sign)
    }
}
