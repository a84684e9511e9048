/*
 * Hands each bean's display data, the context and the overwrite flag to Threads.ะย, skipping every
 * bean while the context is null.
 */
package com.obmeren.pdf.function.edit

import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.bean.EditBean

suspend fun doSignSave(fragment: EditFragment, editBeans: ArrayList<EditBean>, forceOverWrite: Boolean) {
    editBeans.forEach { item ->
        fragment.context?.let { ctx ->
            item.displayDatas?.let { Threads.ะย(it, ctx, forceOverWrite) }
        }
    }
}
