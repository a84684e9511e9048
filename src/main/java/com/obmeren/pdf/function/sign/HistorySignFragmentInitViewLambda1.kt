/*
 * Handles clicks from the history signature list in HistorySignFragment. A chosen item's path is
 * published on the same channel that the handwritten save uses. The host activity then finishes
 * with result -1, which is RESULT_OK. A delete goes to the view model, and nothing happens if the
 * view model or the item is null.
 */
package com.obmeren.pdf.function.sign

import unnamed.HistorySignFragment
import unnamed.LiveDataBus
import unnamed.SignatureEntity

class HistorySignFragmentInitViewLambda1(val fragment: HistorySignFragment) : (HistorySignAdapter.ClickType, SignatureEntity?) -> Unit {
    override fun invoke(type: HistorySignAdapter.ClickType, item: SignatureEntity?) {
        when (type) {
            HistorySignAdapter.ClickType.CLICK_ITEM_DONE /* 0 */ -> {
                val channel = LiveDataBus.get().getChannel("dinvwubge_dnviwnb")
                channel.value = item?.savePath
                val fragmentActivity = fragment.requireActivity()
                fragmentActivity.setResult(-1)
                fragmentActivity.finish()
            }
            HistorySignAdapter.ClickType.CLICK_ITEM_DELETE /* 1 */ -> {

                val viewModel = fragment.binding!!.viewModel ?: return
                val targetItem = item ?: return
                viewModel.deleteSign(targetItem)
            }
        }
    }
}
