/*
 * Each posted list replaces the search adapter's items whole, with null turned into a new empty
 * list. notifyDataSetChanged then rebinds every visible row.
 */
package unnamed

import androidx.lifecycle.Observer
import com.obmeren.pdf.ui.HistoryFragment

/** Shows the search results the history model posts in the history screen's search list. */
class HistoryStateObserver(private val fragment: HistoryFragment) : Observer<MutableList<ListItem<*>>> {
    override fun onChanged(items: MutableList<ListItem<*>>?) {
        fragment.searchAdapter.apply {
            this.items = items ?: ArrayList()
            notifyDataSetChanged()
        }
    }
}
