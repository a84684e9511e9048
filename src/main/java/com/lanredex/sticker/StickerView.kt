/*
 * Shows an image with draggable stickers drawn on top and lets the user move, rotate, scale and
 * delete them by touch. On its first draw, each new sticker is sized from the view width and
 * centred. After that, its matrix changes only from touch input. onTouchEvent chooses a TouchState
 * on ACTION_DOWN or ACTION_POINTER_DOWN, and later MOVE and UP events act on the selected sticker
 * according to that state. Every change to a sticker's matrix is checked against maxRegion through
 * the sticker's own scale, rotate and isInside calls. The selected sticker gets a dashed outline
 * and three handle icons, placed on dstPoints pairs 0/1 (delete), 2/3 (rotate) and 4/5 (scale).
 */
package com.lanredex.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposePathEffect
import android.graphics.CornerPathEffect
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import pdf.document.scanner.R
import unnamed.ActionFunction1
import unnamed.ActivityTracker
import unnamed.TransformedShape
import java.util.Collections
import kotlin.math.atan2

class StickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * All of the stickers
     */
    var stickers = ArrayList<TransformedShape>()

    /**
     * The sticker the user has selected
     */
    var selectedSticker: TransformedShape? = null

    /**
     * Handle icons are decoded once in init and scaled to the sizes set by initDefaults. onDraw
     * draws them, and the touch code uses their widths and heights as hit boxes.
     */
    private var deleteBitmap: Bitmap? = null
    private var rotateBitmap: Bitmap? = null
    private var scaleBitmap: Bitmap? = null
    /**
     * Area that stickers must stay inside while they are moved, scaled or rotated: the view bounds
     * inset by 12 dp on each side. onSizeChanged keeps it up to date.
     */
    private val maxRegion: Region

    /**
     * Fraction of the view width that a new sticker's drawn height is set to in onDraw.
     */
    private var stickerWidthRatio = 0f
    /**
     * Multiplier that decides how far a sticker may shrink. onDraw turns it into each sticker's
     * scaleFactor.
     */
    private var minStickerSizeScale = 0f

    private var closeIconRes = 0 //关闭按钮的图片
    private var rotateIconRes = 0 //旋转图片
    private var scaleIconRes = 0 // 缩放图片

    private var closeSize = 0 //关闭按钮的大小
    private var rotateSize = 0
    private var scaleSize = 0


    private var lineColor = 0
    private var borderWidth = 0 //边框的大小

    /**
     * Only stickers placed after this call are affected, because scaleFactor is computed once, on
     * a sticker's first draw.
     */
    fun setMinStickerSizeScale(minStickerSizeScale: Float) {
        this.minStickerSizeScale = minStickerSizeScale
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set on ACTION_DOWN and ACTION_POINTER_DOWN, and read by ACTION_MOVE and ACTION_UP to decide
     * what the gesture does.
     */
    private var touchState: TouchState? = null
    /**
     * First-pointer position from the previous event that reached the end of onTouchEvent. It is
     * the base for dragging deltas.
     */
    private var lastTouchPoint = PointF()


    /**
     * Fixed pivot for two-finger scaling and rotating, captured on ACTION_POINTER_DOWN.
     */
    private var midPoint: PointF = PointF()
    /**
     * A value of 0 means no reference angle yet. The next rotate MOVE then takes the current angle
     * as its reference.
     */
    private var lastRotationAngle = 0f
    /**
     * Finger-to-centre distance at the last accepted scale step. 0 means not yet set.
     */
    private var lastCenterDistance = 0f
    private var lastMidY = 0f
    /**
     * Value of ActivityTracker.spacing at the last accepted two-finger scale step. 0 means not yet
     * set.
     */
    private var pointerDistance = 0f

    /**
     * initDefaults must run first, because the paint, bitmap sizes and icon resource ids below all
     * read the fields it sets.
     */
    init {
        initDefaults()
        paint.style = Paint.Style.STROKE
        // The outline is dashed, with 6 dp on and 6 dp off. The corner effect is composed with it
        // to round the outline's corners.
        val dashPathEffect = DashPathEffect(
            floatArrayOf(
                ActivityTracker.dpToPx(6f).toFloat(), ActivityTracker.dpToPx(6f).toFloat()
            ), 0f
        )
        val cornerPathEffect = CornerPathEffect(ActivityTracker.dpToPx(6f).toFloat())
        paint.pathEffect = ComposePathEffect(dashPathEffect, cornerPathEffect)

        paint.strokeWidth = borderWidth.toFloat()
        paint.color = lineColor
        paint.strokeJoin = Paint.Join.ROUND


        // Each icon is decoded and then replaced by a copy scaled to a square of its configured
        // size, so handle hit boxes match what is drawn.
        deleteBitmap = BitmapFactory.decodeResource(resources, closeIconRes)
        deleteBitmap = Bitmap.createScaledBitmap(deleteBitmap!!, closeSize, closeSize, true)

        rotateBitmap = BitmapFactory.decodeResource(resources, rotateIconRes)
        rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap!!, rotateSize, rotateSize, true)

        scaleBitmap = BitmapFactory.decodeResource(resources, scaleIconRes)
        scaleBitmap = Bitmap.createScaledBitmap(scaleBitmap!!, scaleSize, scaleSize, true)

        // measuredWidth and measuredHeight are read here during construction. onSizeChanged later
        // resets the region from the real size.
        maxRegion = Region(
            0 + ActivityTracker.dpToPx(12), 0 + ActivityTracker.dpToPx(12),
            measuredWidth - ActivityTracker.dpToPx(12), measuredHeight - ActivityTracker.dpToPx(12)
        )
    }

    /**
     * Stickers are drawn in list order, so the last one ends up on top. Handles are drawn only for
     * the selected sticker, after it is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (sticker in stickers) {
            // A sticker whose dirty flag is false gets its starting placement here once. Setting
            // dirty to true afterwards stops later draws from resetting the matrix the user has
            // changed.
            if (!sticker.dirty) {
                // Example: ratio 0.5, view width 1000, sticker 200x400. The sticker is drawn 500
                // high and `scale` is 250, its drawn width. sticker.scaleFactor is sqrt(500² + 250²) *
                // 0.5 / 2 ≈ 139.75, the smallest center-to-scale-handle length that shrinking may
                // reach.
                val scale = stickerWidthRatio * measuredWidth / (sticker.height.toFloat() / sticker.width)
                sticker.scaleFactor = Math.sqrt(
                    ((stickerWidthRatio * measuredWidth * stickerWidthRatio * measuredWidth + scale * scale).toDouble())
                ).toFloat() * minStickerSizeScale / 2
                // A uniform scale makes the sticker's height equal ratio × view width. With the
                // earlier example, 0.5 × 1000 / 400 = 1.25, so 200x400 becomes 250x500.
                sticker.matrix.postScale(stickerWidthRatio * measuredWidth / sticker.height, stickerWidthRatio * measuredWidth / sticker.height)
                // Centres the scaled sticker. Using the 250x500 example in a 1000x1600 view, it
                // moves to (375, 550).
                sticker.matrix.postTranslate((measuredWidth - scale) / 2, (measuredHeight - stickerWidthRatio * measuredWidth) / 2)
                sticker.updateDst()
                sticker.dirty = true
            }
            sticker.draw(canvas)

            // Identity comparison, so only the exact selected object gets the outline and handles.
            if (sticker === selectedSticker) {
                canvas.drawPath(sticker.path!!, paint)
                canvas.drawBitmap(deleteBitmap!!, sticker.dstPoints!![0] - deleteBitmap!!.width / 2, sticker.dstPoints!![1] - deleteBitmap!!.height / 2, null)
                canvas.drawBitmap(rotateBitmap!!, sticker.dstPoints!![2] - rotateBitmap!!.width / 2, sticker.dstPoints!![3] - rotateBitmap!!.height / 2, null)
                canvas.drawBitmap(scaleBitmap!!, sticker.dstPoints!![4] - scaleBitmap!!.width / 2, sticker.dstPoints!![5] - scaleBitmap!!.height / 2, null)
            }
        }
    }

    /**
     * maxRegion follows the view size, so the limits stay 12 dp inside every edge after layout or
     * resize.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The Kotlin indexed-assignment form calls Region.set(left, top, right, bottom), with the
        // last value after the equals sign as bottom.
        maxRegion[0 + ActivityTracker.dpToPx(12), 0 + ActivityTracker.dpToPx(12), measuredWidth - ActivityTracker.dpToPx(12)] =
            measuredHeight - ActivityTracker.dpToPx(12)
    }

    /**
     * Only pointer 0 gives x and y. Multi-touch data is read directly from the event where it is
     * needed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Whether the event is consumed depends on the selection before this event. A tap that
        // selects a sticker is therefore not consumed by this view, while gestures on a selected
        // sticker stop the parent from intercepting.
        val consumed = selectedSticker != null
        parent.requestDisallowInterceptTouchEvent(consumed)
        // 横坐标和纵坐标
        val x = event.getX(0)
        val y = event.getY(0)
        // On DOWN, hit tests run in a fixed order: delete, rotate, scale, then the sticker bodies.
        // Where icons overlap, the earlier test wins.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Pressing the delete handle only arms deletion. The sticker is removed on
                // ACTION_UP if the finger is still over the icon.
                if (isTouchOnDeleteButton(x, y)) {
                    touchState = TouchState.PRESS_DELETE
                    return consumed
                }
                // The rotate hit box is a rectangle the size of the rotate icon, centred on
                // dstPoints 2/3.
                if (selectedSticker != null && RectF(
                        selectedSticker!!.dstPoints!![2] - rotateBitmap!!.width / 2,
                        selectedSticker!!.dstPoints!![3] - rotateBitmap!!.height / 2,
                        selectedSticker!!.dstPoints!![2] + rotateBitmap!!.width / 2,
                        selectedSticker!!.dstPoints!![3] + rotateBitmap!!.height / 2
                    ).contains(x, y)
                ) {
                    touchState = TouchState.PRESS_ROTATE
                    return consumed
                }
                if (selectedSticker != null && RectF(
                        selectedSticker!!.dstPoints!![4] - scaleBitmap!!.width / 2,
                        selectedSticker!!.dstPoints!![5] - scaleBitmap!!.height / 2,
                        selectedSticker!!.dstPoints!![4] + scaleBitmap!!.width / 2,
                        selectedSticker!!.dstPoints!![5] + scaleBitmap!!.height / 2
                    ).contains(x, y)
                ) {
                    touchState = TouchState.PRESS_SCALE
                    return consumed
                }
                //获取按下点在当前水印内部或外部的状态
                touchState = if (selectStickerAt(x, y)) {
                    TouchState.TOUCHING_INSIDE
                } else {
                    TouchState.TOUCHING_OUTSIDE
                }
                // After a new selection, the parent is told not to intercept, and a redraw shows
                // the handles.
                if (touchState === TouchState.TOUCHING_INSIDE) {
                    //inside
                    parent.requestDisallowInterceptTouchEvent(selectedSticker != null)
                    invalidate()
                }
            }
            // Clearing both reference values makes the next handle drag start fresh instead of
            // jumping from the old gesture.
            MotionEvent.ACTION_UP -> {
                lastCenterDistance = 0f
                lastRotationAngle = 0f
                // Both the press and the release must be on the delete icon. The label is read
                // before the selection is cleared so the callback can receive it.
                if (touchState === TouchState.PRESS_DELETE && isTouchOnDeleteButton(x, y)) {
                    stickers.remove(selectedSticker)
                    val label = selectedSticker?.label
                    if (label != null) {
                        onRemoveCallback?.invoke(label)
                    }
                    selectedSticker = null
                    invalidate()
                    return consumed
                }
                // These states end with the selection kept.
                if (touchState === TouchState.TOUCHING_INSIDE || touchState === TouchState.PRESS_SCALE || touchState === TouchState.PRESS_ROTATE) {
                    return consumed
                }
                // A tap on empty space deselects.
                if (touchState === TouchState.TOUCHING_OUTSIDE) {
                    selectedSticker = null
                    invalidate()
                }
            }
            // Several state blocks below may run, but only the one matching touchState acts.
            // invalidate runs on every MOVE.
            MotionEvent.ACTION_MOVE -> {
                // Delta since the previous event. Only dragging uses it.
                val dx = x - lastTouchPoint!!.x
                val dy = y - lastTouchPoint!!.y
                if (touchState === TouchState.PRESS_ROTATE) {
                    if (selectedSticker != null) {
                        // Rotation pivot: the midpoint of the delete handle point and the scale
                        // handle point.
                        val cX = (selectedSticker!!.dstPoints!![0] + selectedSticker!!.dstPoints!![4]) / 2
                        val cY = (selectedSticker!!.dstPoints!![1] + selectedSticker!!.dstPoints!![5]) / 2
                        // Angle in degrees from the finger to the centre. For example, with the
                        // centre at (100,100), a finger at (100,200) gives -90 and a finger at
                        // (0,200) gives -45, so the step rotates 45.
                        val rotateAngle = Math.toDegrees(atan2((cY - y).toDouble(), (cX - x).toDouble())).toFloat()
                        // On the first MOVE the delta is zero, so the sticker does not jump to the
                        // finger's absolute angle.
                        if (lastRotationAngle == 0f) {
                            lastRotationAngle = rotateAngle
                        }
                        // The reference advances only when rotate returns true. A rejected step is
                        // retried next time from the same reference.
                        if (selectedSticker!!.rotate(rotateAngle - lastRotationAngle, cX, cY, maxRegion)) {
                            lastRotationAngle = rotateAngle
                        }
                    }
                }
                // Scaling by handle uses the ratio of the finger-to-centre distance to its last
                // accepted value.
                if (touchState === TouchState.PRESS_SCALE) {
                    if (selectedSticker != null) {
                        val cX = (selectedSticker!!.dstPoints!![0] + selectedSticker!!.dstPoints!![4]) / 2
                        val cY = (selectedSticker!!.dstPoints!![1] + selectedSticker!!.dstPoints!![5]) / 2
                        val scaleX = selectedSticker!!.dstPoints!![4]
                        val scaleY = selectedSticker!!.dstPoints!![5]
                        val scalePath = Path()
                        scalePath.moveTo(cX, cY)
                        scalePath.lineTo(scaleX, scaleY)
                        val pathMeasure = PathMeasure(scalePath, false)
                        // Current centre-to-scale-handle length. It is compared with scaleFactor
                        // to enforce the minimum size.
                        val length = pathMeasure.length
                        val centerDistance = ActivityTracker.distance(cX, cY, x, y)
                        if (lastCenterDistance != 0f) {
                            val consume: Boolean
                            if (centerDistance - lastCenterDistance > 0) {
                                // For example, if the distance grows from 100 to 120, the sticker
                                // scales by 1.2 around the centre. Growing is not limited by
                                // scaleFactor, only by the check inside scale.
                                val scale = centerDistance / lastCenterDistance
                                consume = selectedSticker!!.scale(scale, scale, cX, cY, maxRegion)
                            } else { // Scaling down
                                // Shrinking stops once the center-to-handle length is at or below
                                // sticker.scaleFactor. consume = true still moves the reference, so the
                                // sticker does not snap back when the finger returns.
                                if (length > selectedSticker!!.scaleFactor) {
                                    val scale = centerDistance / lastCenterDistance
                                    consume = selectedSticker!!.scale(scale, scale, cX, cY, maxRegion)
                                } else {
                                    consume = true
                                }
                            }
                            if (consume) {
                                lastCenterDistance = centerDistance
                            }
                        } else {
                            lastCenterDistance = centerDistance
                        }
                    }
                }
                // Two-finger gesture: scaling follows the change in ActivityTracker.spacing, and
                // rotation follows the change in ActivityTracker.midY. Both pivot on midPoint.
                if (touchState === TouchState.DOUBLE_TOUCH && event.pointerCount >= 2) {
                    if (selectedSticker != null) {
                        val cX = (selectedSticker!!.dstPoints!![0] + selectedSticker!!.dstPoints!![4]) / 2
                        val cY = (selectedSticker!!.dstPoints!![1] + selectedSticker!!.dstPoints!![5]) / 2
                        val scaleX = selectedSticker!!.dstPoints!![4]
                        val scaleY = selectedSticker!!.dstPoints!![5]
                        val scalePath = Path()
                        scalePath.moveTo(cX, cY)
                        scalePath.lineTo(scaleX, scaleY)
                        val pathMeasure = PathMeasure(scalePath, false)
                        val length = pathMeasure.length
                        // Values from ActivityTracker helpers for this event, compared below with
                        // their values at the last accepted step.
                        val pd = ActivityTracker.spacing(event)
                        val ty = ActivityTracker.midY(event)
                        if (pointerDistance != 0f) {
                            val consume: Boolean
                            var deltaScale = 0f
                            if (pd - pointerDistance > 0) {
                                deltaScale = pd / pointerDistance
                                // The same minimum-size rule as the scale handle, applied around
                                // the fixed two-finger midpoint instead of the sticker centre.
                                consume = selectedSticker?.scale(deltaScale, deltaScale, midPoint!!.x, midPoint!!.y, maxRegion)!!
                            } else {
                                if (length > selectedSticker?.scaleFactor!!) {
                                    deltaScale = pd / pointerDistance
                                    consume = selectedSticker?.scale(deltaScale, deltaScale, midPoint!!.x, midPoint!!.y, maxRegion)!!
                                } else {
                                    consume = true
                                }
                            }
                            if (consume) {
                                pointerDistance = pd
                            }
                            // The change in the midY value is passed straight to rotate as the
                            // angle. The reference moves only when rotate accepts the step.
                            val deltaRotate = ty - lastMidY
                            if (selectedSticker?.rotate(deltaRotate, midPoint!!.x, midPoint!!.y, maxRegion)!!) {
                                lastMidY = ty
                            }
                        } else {
                            // The first two-finger MOVE only records reference values, so no
                            // transform happens on it.
                            pointerDistance = pd
                            lastMidY = ty
                        }
                    }
                }
                // Dragging: the move is tried on tmpMatrix and tmpPts first and applied to the
                // real matrix only if the moved corners stay inside maxRegion.
                if (touchState === TouchState.TOUCHING_INSIDE) {
                    if (selectedSticker != null) {
                        val testRegion = maxRegion
                        // tmpMatrix is reset to the current matrix each time, so earlier trial
                        // moves never add up.
                        selectedSticker!!.tmpMatrix.set(selectedSticker!!.matrix)
                        selectedSticker!!.tmpMatrix.postTranslate(dx, dy)
                        selectedSticker!!.tmpMatrix.mapPoints(selectedSticker!!.tmpPts, selectedSticker!!.srcPts)
                        // If the move is rejected, the sticker stays where it is, but
                        // lastTouchPoint still updates below. The next delta is then measured from
                        // the new finger position.
                        if (selectedSticker!!.isInside(selectedSticker!!.tmpPts, testRegion)) {
                            selectedSticker!!.matrix.postTranslate(dx, dy)
                            selectedSticker!!.updateDst()
                        }
                    }
                }
                invalidate()
            }
            // midPoint falls back to (0,0) if fewer than two pointers are down. An
            // IllegalArgumentException from reading pointer 1 is caught and leaves midPoint at its
            // previous value.
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Midpoint between the first two pointers
                midPoint = (if (event.pointerCount < 2) {
                    midPoint.set(0f, 0f)
                    midPoint
                } else {
                    try {
                        midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                    midPoint
                })
                // Reference values for the two-finger MOVE branch.
                pointerDistance = ActivityTracker.spacing(event)
                lastMidY = ActivityTracker.midY(event)
                // DOUBLE_TOUCH needs both fingers to hit a sticker. Each hit also changes the
                // selection and raises that sticker, so the second finger's sticker ends up
                // selected.
                if (selectStickerAt(event.getX(0), event.getY(0))) {
                    if (selectStickerAt(event.getX(1), event.getY(1))) {
                        touchState = TouchState.DOUBLE_TOUCH
                        return consumed
                    }
                }
            }
            // Clearing the references makes any new second finger re-capture them instead of
            // reusing stale values.
            MotionEvent.ACTION_POINTER_UP -> {
                pointerDistance = 0f
                lastMidY = 0f
                lastRotationAngle = 0f
            }
        }
        // Early returns skip this update, so it happens only for events that reach the end of the
        // method.
        lastTouchPoint!!.x = x
        lastTouchPoint!!.y = y
        // If nothing was selected when the event began, the event goes to AppCompatImageView's
        // default handling.
        return if (consumed) {
            true
        } else super.onTouchEvent(event)
    }

    /**
     * Click delete button area
     */
    private fun isTouchOnDeleteButton(x: Float, y: Float): Boolean {
        // Hit box the size of the delete icon, centred on dstPoints 0/1. It always returns false
        // when nothing is selected.
        return if (selectedSticker != null) {
            val area = RectF(
                selectedSticker!!.dstPoints!![0] - deleteBitmap!!.width / 2,
                selectedSticker!!.dstPoints!![1] - deleteBitmap!!.height / 2,
                selectedSticker!!.dstPoints!![0] + deleteBitmap!!.width / 2,
                selectedSticker!!.dstPoints!![1] + deleteBitmap!!.height / 2
            )
            area.contains(x, y)
        } else {
            false
        }
    }

    /**
     * Initialize default value
     */
    private fun initDefaults() {
        // With these values, a new sticker is drawn half the view width tall, and scaleFactor uses
        // half of its drawn diagonal.
        stickerWidthRatio = 0.5f
        minStickerSizeScale = 0.5f

        closeIconRes = R.mipmap.icon_system_textclose
        rotateIconRes = R.mipmap.icon_system_rotate
        scaleIconRes = R.mipmap.icon_system_zoom

        closeSize = ActivityTracker.dpToPx(24)
        rotateSize = ActivityTracker.dpToPx(24)
        scaleSize = ActivityTracker.dpToPx(24)

        borderWidth = ActivityTracker.dpToPx(1)
        lineColor = Color.BLACK
    }

    /**
     * Selects the topmost sticker whose outline contains the point
     */
    private fun selectStickerAt(x: Float, y: Float): Boolean {
        // Reversed order tests the top-drawn sticker first, so overlapping stickers resolve to the
        // visible one.
        for (sticker in stickers.reversed()) {
            val region = Region()
            // The outline path becomes a region clipped to the view bounds, and the point is
            // tested after truncation to whole pixels.
            region.setPath(sticker.path!!, Region(0, 0, measuredWidth, measuredHeight))
            if (region.contains(x.toInt(), y.toInt())) {
                // The sticker is swapped with the last one, not moved, so only those two change
                // places. For example, selecting A in [A,B,C] gives [C,B,A].
                selectedSticker = sticker
                // Raise to top
                Collections.swap(stickers, stickers.indexOf(sticker), stickers.size - 1)
                return true
            }
        }
        return false
    }


    /**
     * Called with the deleted sticker's label when the delete handle is released. It is skipped if
     * the label is null.
     */
    var onRemoveCallback: ActionFunction1<in String,Unit>? = null

    /**
     * Touch state
     */
    enum class TouchState {
        TOUCHING_INSIDE,            // Touch inside the watermark
        TOUCHING_OUTSIDE,           // Touch outside the watermark
        PRESS_DELETE,               //按下删除按钮
        PRESS_SCALE,                //按下放大缩小图标
        PRESS_ROTATE,               //按下旋转图标
        DOUBLE_TOUCH                //双指变换
    }


}
