/*
 * Only getTabName has to be implemented; by default the menu shows and a tap on its button does
 * nothing.
 */
package unnamed

import android.content.Context

/**
 * A screen in MainActivity2's container that drives the top menu bar: whether it shows, its
 * title, and what the bar's button does.
 */
interface TopMenuProvider {
    fun showTopMenu(): Boolean = true

    fun getTabName(context: Context): String

    fun onTopMenuSelected() {}
}
