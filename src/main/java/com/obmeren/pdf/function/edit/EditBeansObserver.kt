/*
 * Each new crop-path list becomes fresh beans, loaded by a coroutine that runs while the fragment
 * is resumed. The coroutine swaps the beans, filters on IO, then marks the adapter loaded.
 */
package com.obmeren.pdf.function.edit

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obmeren.pdf.bean.EditBean
import com.obmeren.pdf.bean.SignBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class EditBeansObserver(private val fragment: EditFragment) : Observer<Any> {

    private var filterJob: Job? = null

    override fun onChanged(it: Any?) {
        val cropPaths = it as ArrayList<String>?
        cropPaths?.let { inputList ->
            val transformed = inputList.map { path ->
                EditBean(path, path, SignBean(path))
            }
            // The previous job is cancelled and then joined, so two reloads never change editBeans
            // at once.
            val previous = filterJob
            previous?.cancel()
            filterJob = fragment.lifecycleScope.launchWhenResumed {
                previous?.join()
                fragment.editBeans.clear()
                fragment.editBeans.addAll(transformed)
                fragment.updatePageInfo()
                withContext(Dispatchers.IO) {
                    // The first page's unfiltered bitmap becomes the placeholder, so page 0 shows
                    // before filtering ends.
                    applyFilters(fragment) { bitmap ->
                        fragment.imageAdapter.placeholder = bitmap
                        fragment.imageAdapter.notifyItemChanged(0)
                    }
                }
                fragment.loadingView2?.hide()
                fragment.imageAdapter.allLoaded = true
                fragment.imageAdapter.notifyItemRangeChanged(0, fragment.imageAdapter.items.size)
            }
        }
    }
}
