/*
 * Asks navigateToFragment for one reader screen per path, in list order, with the default tag and
 * back stack; an empty list does nothing.
 */
@file:JvmName("FragmentNavigatorDocuments")

package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * Opens each of the documents at [paths] (a .docx or .txt the app wrote) in the app's own reader
 * screen, one above the other, on the back stack.
 */
fun FragmentNavigator.openDocuments(activity: FragmentActivity, paths: List<String>) {
    for (path in paths) {
        navigateToFragment(activity, OcrWordReadFragment.newInstance(path))
    }
}
