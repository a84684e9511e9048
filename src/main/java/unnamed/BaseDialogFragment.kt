package unnamed

import androidx.fragment.app.DialogFragment

/** The app's dialog base: its dialogs are fragments shown on a fragment manager. */
open class BaseDialogFragment : DialogFragment()
