/*
 * Drives a magnifier from a touch point, where null hides and clears it. For a point, the whole
 * image container is drawn into a bitmap. A square centred on the point, pushed back inside the
 * container's edges, is cut out and shown. The magnifier's constraints are then switched between
 * two parent anchors according to where the point lies within the crop view.
 */
package com.obmeren.pdf.function.sign

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import pdf.document.scanner.R
import com.obmeren.pdf.function.crop.CropView
import com.obmeren.pdf.utils.dpToPxFloat
import kotlin.math.roundToInt
import unnamed.CropSignFragment
import unnamed.ผ
import unnamed.ฐ

internal class CropSignFragmentInitCropView1(private val fragment: CropSignFragment) :
    (PointF?) -> Unit {
    override fun invoke(point: PointF?) {
        val binding = fragment.binding!!
        val container = binding.imageContainer
        val magnifierView = binding.magnifier
        point?.let {
            val containerWidth = container.width
            val containerHeight = container.height
            // A 65dp half-size, so the magnified area is a 130dp square around the point.
            val offsetPx = dpToPxFloat(65f)
            var left = point.x - offsetPx
            var top = point.y - offsetPx
            var right = point.x + offsetPx
            var bottom = point.y + offsetPx

            // 边缘调整
            if (left < 0) {
                // Each edge correction slides the square rather than shrinking it. For example,
                // with x = 30 and a half-size of 65, left is -35 and right is 95, which become 0
                // and 130.
                right -= left
                left = 0f
            }
            if (top < 0) {
                bottom -= top
                top = 0f
            }
            // The right and bottom checks run after left and top, so on a container narrower than
            // the square, left can become negative again.
            if (right > containerWidth) {
                left -= (right - containerWidth)
                right = containerWidth.toFloat()
            }
            if (bottom > containerHeight) {
                top -= (bottom - containerHeight)
                bottom = containerHeight.toFloat()
            }

            val rect = Rect(
                left.roundToInt(), top.roundToInt(), right.roundToInt(), bottom.roundToInt()
            )

            // 将container绘制到一个Bitmap上，然后从该Bitmap上截取目标区域
            val bitmap = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The whole container is rendered on every call, and only the target rectangle is
            // kept.
            container.draw(canvas)
            // Copies just the magnifier rectangle out of the full snapshot.
            val subBitmap = Bitmap.createBitmap(
                bitmap, rect.left, rect.top, rect.width(), rect.height()
            )
            magnifierView.setImageBitmap(subBitmap)
            magnifierView.visibility = View.VISIBLE
        } ?: run {
            magnifierView.visibility = View.GONE
            magnifierView.setImageBitmap(null)
        }

        point?.let {
            val x = it.x
            val y = it.y
            // The crop view's size sets the thresholds that choose where the magnifier sits.
            val cropView = fragment.requireView().findViewById<CropView>(R.id.crop_view)
            val cropViewHeight = cropView.height
            val cropViewWidth = cropView.width
            val layoutParams = magnifierView.layoutParams as ConstraintLayout.LayoutParams
            // Points below the top third, or in its right half, set ผ to the parent. For a 600x900
            // view, the point (100, 200) is above 300 and left of 300, so it takes the middle
            // branch and anchors ฐ instead.
            if (y > cropViewHeight / 3f) {
                layoutParams.ผ = ConstraintSet.PARENT_ID
                layoutParams.ฐ = ConstraintSet.UNSET
            } else if (x < cropViewWidth / 2f) {
                layoutParams.ผ = ConstraintSet.UNSET
                layoutParams.ฐ = ConstraintSet.PARENT_ID
            } else {
                layoutParams.ผ = ConstraintSet.PARENT_ID
                layoutParams.ฐ = ConstraintSet.UNSET
            }
            // Reassigning the params makes the view apply the changed constraints.
            magnifierView.layoutParams = layoutParams
        }
    }

}
