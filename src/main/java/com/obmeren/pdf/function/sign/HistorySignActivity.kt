package com.obmeren.pdf.function.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.obmeren.pdf.ui.NoBarBaseActivity
import pdf.document.scanner.R
import unnamed.FragmentContainerBinding
import unnamed.HistorySignFragment

/**
 * The saved-signatures screen: hosts [HistorySignFragment] in the container of
 * activity_history_sign. The caller's "divnwi_xniebe" extra is handed to the fragment as its
 * "ognweinb_xnviwb" argument. Picking a signature posts its path and finishes with RESULT_OK.
 */
class HistorySignActivity : NoBarBaseActivity() {
    lateinit var binding: FragmentContainerBinding

    companion object {
        /** The companion under the name the Java callers read it by. */
        @JvmField
        val companion = this

        /** Opens the screen for result [REQUEST_CODE], without the extra (false). */
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, HistorySignActivity::class.java), REQUEST_CODE)
        }

        const val REQUEST_CODE = 10010
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history_sign)
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            val fragment = HistorySignFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("ognweinb_xnviwb", intent.getBooleanExtra("divnwi_xniebe", false))
            }
            supportFragmentManager.beginTransaction()
                .add(binding.fragmentContainer.id, fragment)
                .commitNow()
        }
    }
}
