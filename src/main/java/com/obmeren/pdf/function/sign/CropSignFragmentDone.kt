/*
 * Finishes a signature crop. It reduces the crop view's four corner points to one
 * padding-corrected rectangle and measures the displayed image area. The view model crops and
 * saves using both, and the resulting file name is posted on the LiveDataBus key. The fragment
 * then pops itself off the back stack and logs a click event.
 */
package com.obmeren.pdf.function.sign

import android.graphics.RectF
import android.util.Size
import com.obmeren.pdf.utils.getImageOffset
import unnamed.CropSignFragment
import unnamed.EventLogger
import unnamed.LiveDataBus

/**
 * 裁切完成：保存裁切结果，通过 LiveDataBus 发送并关闭当前页面
 */
internal suspend fun CropSignFragment.done() {
    val binding = binding!!

    binding.apply {
        // Disabled first so a repeated tap cannot start a second crop and save while this one
        // runs.
        doneButton.isClickable = false
        val cropView = cropView
        val image = image

        // 获取矩形区域 RectF，处理padding
        val paddingW = cropView.paddingStart
        val paddingH = cropView.paddingTop

        // The corners may form any quadrilateral, so min and max over all four give its bounding
        // box. For example, x values 10, 120, 130 and 15 give left 10 and right 130.
        val left = minOf(
            cropView.leftTopPoint.x,
            cropView.rightTopPoint.x,
            cropView.rightBottomPoint.x,
            cropView.leftBottomPoint.x,
        )
        val top = minOf(
            cropView.leftTopPoint.y,
            cropView.rightTopPoint.y,
            cropView.rightBottomPoint.y,
            cropView.leftBottomPoint.y,
        )
        val right = maxOf(
            cropView.leftTopPoint.x,
            cropView.rightTopPoint.x,
            cropView.rightBottomPoint.x,
            cropView.leftBottomPoint.x,
        )
        val bottom = maxOf(
            cropView.leftTopPoint.y,
            cropView.rightTopPoint.y,
            cropView.rightBottomPoint.y,
            cropView.leftBottomPoint.y,
        )
        // Subtracting the padding moves the box from the crop view's coordinates into its content
        // coordinates.
        val rectF = RectF(
            left - paddingW, top - paddingH, right - paddingW, bottom - paddingH
        )


        // 获取真实尺寸
        val imageWidth = image.width
        val imageHeight = image.height
        val offset = image.getImageOffset()
        // Removes the padding and the image offset from both sides. A width of 1000 with 20
        // padding per side and offset.x 50 gives 1000 - 40 - 100 = 860.
        val width = imageWidth - image.paddingStart - image.paddingEnd - (offset.x * 2).toInt()
        val height = imageHeight - image.paddingTop - image.paddingBottom - (offset.y * 2).toInt()

        val viewSize = Size(width, height)

        // fileName is null when viewModel is null, and null is still posted.
        val fileName = viewModel?.cropImageAndSave(rectF, viewSize)
        LiveDataBus.get().with("dinvwubge_dnviwnb").value = fileName

        // 返回
        requireActivity().run {
            // The pop needs a non-empty back stack and unsaved state, because
            // popBackStackImmediate throws IllegalStateException once the state is saved.
            if (supportFragmentManager.backStackEntryCount > 0) {
                if (!this.supportFragmentManager.isStateSaved) {
                    this.supportFragmentManager.popBackStackImmediate()
                }
            }
        }


        EventLogger.logEvent(
            "signature_function",
            "click",
            "album_signature_done_click"
        )
    }
}
