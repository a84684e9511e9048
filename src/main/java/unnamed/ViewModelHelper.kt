package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel

/** The name the folder-operation screen uses for [ViewModelLocator]. */
object ViewModelHelper {
    /** ViewModelLocator.getViewModel with its default mask (2: no key). */
    @JvmStatic
    fun <T : ViewModel> getViewModel(activity: FragmentActivity, modelClass: Class<T>, key: String?, mask: Int): T =
        ViewModelLocator.getViewModel(activity, modelClass, key, mask)
}
