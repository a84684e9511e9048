/*
 * A single-method callback; the dialog's owner receives the confirmed name through onConfirm.
 */
package unnamed

/** What the add-folder dialog does with the name the user confirmed. */
interface AddFolderCallbacks {
    fun onConfirm(name: String)
}
