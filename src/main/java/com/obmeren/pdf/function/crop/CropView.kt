/*
 * Interactive crop frame drawn over the view's content: four corner points form a quad that the
 * user reshapes by dragging corners or edge midpoints, or, in rectangle mode, moves as a whole.
 * Touch handling picks a handle on ACTION_DOWN, applies each ACTION_MOVE delta through movePoint,
 * which clamps to the padded bounds, and clears the selection on ACTION_UP. The eight PointF
 * fields are shared by onDraw and onTouchEvent and mutated in place. layoutFrame sets the bounds
 * and resets the corners on every size change, so setCropPoints only sticks when called after the
 * first layout. getPoints converts the corners back into bitmap pixels.
 */
package com.obmeren.pdf.function.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.obmeren.pdf.utils.dpToPx
import com.obmeren.pdf.utils.dpToPxFloat

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.roundToInt

import pdf.document.scanner.R

import unnamed.ColorResolver
import unnamed.MidPoints
import unnamed.PointQuad

/**
 * Midpoints are never dragged themselves: they are recomputed from the corners during each draw,
 * so their hit positions follow whatever the corners did.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    companion object {
        private val TAG = CropView::class.java.simpleName

        /**
         * The hit test on ACTION_DOWN uses a square of half-side touchRadius around each point,
         * not a circle.
         */
        private val touchRadius = dpToPxFloat(24f)
        private val pointRadius = dpToPxFloat(8f)
        private val strokeWidth = dpToPxFloat(2f)
        /**
         * Raw pixel lengths, not converted from dp: 24 px dash, 24 px gap.
         */
        private val dashIntervals = floatArrayOf(24f, 24f)
        private val handleWidth = dpToPxFloat(30f)
        private val handleHeight = dpToPxFloat(8f)
        private val handleCornerRadius = dpToPxFloat(6f)
        private val defaultMinFrameSize = dpToPxFloat(100f)

        // create the cropping frame path, no padding by default
        fun createFramePath(view: CropView, padding: Int = 0): Path {
            // Padding is subtracted from both coordinates, so a positive padding shifts the whole
            // path up and left rather than enlarging it. For example, padding 4 moves leftTop
            // (10,10) to (6,6) and rightBottom (110,110) to (106,106). The path is closed by a
            // final lineTo back to leftTop.
            val anchorPath = Path()
            anchorPath.moveTo(view.leftTopPoint.x - padding, view.leftTopPoint.y - padding)
            anchorPath.lineTo(view.rightTopPoint.x - padding, view.rightTopPoint.y - padding)
            anchorPath.lineTo(view.rightBottomPoint.x - padding, view.rightBottomPoint.y - padding)
            anchorPath.lineTo(view.leftBottomPoint.x - padding, view.leftBottomPoint.y - padding)
            anchorPath.lineTo(view.leftTopPoint.x - padding, view.leftTopPoint.y - padding)
            return anchorPath
        }
    }

    /**
     * DST_OUT erases destination pixels wherever it paints. onDraw uses it inside a saveLayer, so
     * only the overlay inside the frame is cleared, not the content underneath.
     */
    private val clearPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = CropView.strokeWidth
        color = Color.WHITE
        pathEffect = DashPathEffect(dashIntervals, 0f)
    }

    /**
     * Its colour is overwritten twice per corner in onDraw, so this initial value is not what the
     * circles end up with.
     */
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.color_primary)
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    /**
     * Padded content rectangle, written only by layoutFrame. movePoint uses it as the clamp, and
     * setCropPoints and getPoints use its left and top as the origin.
     */
    private var boundLeft : Float = 0f
    private var boundTop : Float = 0f
    private var boundRight : Float = 0f
    private var boundBottom : Float = 0f

    /**
     * Live frame geometry in view coordinates. Only the four corners define the frame. The
     * midpoints are derived from them and refreshed during drawing.
     */
    val leftTopPoint = PointF()
    val leftBottomPoint = PointF()
    val rightTopPoint = PointF()
    val rightBottomPoint = PointF()
    val topMidPoint = PointF()
    val bottomMidPoint = PointF()
    val leftMidPoint = PointF()
    val rightMidPoint = PointF()

    /**
     * Holds the same PointF instances as the corner fields, so it always reflects their current
     * values. The free-drag convexity checks depend on its clockwise order starting at left-top.
     */
    val cornerPoints = arrayOf(leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint)

    /**
     * When set, it replaces all default drawing, including the overlay, corners and handles.
     */
    var onDrawListener: ((Canvas, Path, PointQuad, MidPoints) -> Unit)? = null

    private var lastTouchX: Float = 0f     // x position of the last action
    private var lastTouchY: Float = 0f     // y position of the last action
    private var selectedPoint: PointF? = null   // the corner point or mid point being currently moved
    private var pressedPoint: PointF? = null   // the corner point being currently pressed

    /**
     * Scratch copies handed to onDrawListener, so writes by the listener do not move the frame.
     * They are overwritten on every draw, so a listener must not keep them between frames.
     */
    private val tmpLeftTop = PointF()
    private val tmpLeftBottom = PointF()
    private val tmpRightTop = PointF()
    private val tmpRightBottom = PointF()
    private val tmpTopMid = PointF()
    private val tmpBottomMid = PointF()
    private val tmpLeftMid = PointF()
    private val tmpRightMid = PointF()

    /**
     * Invoked after every handled touch event with the corner currently held. It receives null
     * when a midpoint is held and after ACTION_UP.
     */
    var onPointPressedListener: ((PointF?) -> Unit)? = null

    // minimum width and height of the frame
    var minFrameSize = defaultMinFrameSize
    /**
     * When false, onTouchEvent returns false, so the view does not consume the gesture and nothing
     * moves.
     */
    var moveEnabled = true
    // when true, the frame is kept rectangular and can be dragged as a whole
    var alwaysRect = false

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)


        if (canvas != null) {

            //=== 1. draw the background with the crop frame ===
            val drawer = onDrawListener
            // Points are refreshed before the callback so the handles it receives match the
            // current corners.
            if (drawer != null) {
                // provide frame
                val frame = createFramePath(this)
                // provide outline points
                tmpLeftTop.copyPoint(leftTopPoint)
                tmpRightTop.copyPoint(rightTopPoint)
                tmpRightBottom.copyPoint(rightBottomPoint)
                tmpLeftBottom.copyPoint(leftBottomPoint)
                val outline = PointQuad(
                    tmpLeftTop,
                    tmpRightTop,
                    tmpRightBottom,
                    tmpLeftBottom
                )
                // provide handle points (aka. mid points)
                updateMidPoints()
                tmpLeftMid.copyPoint(leftMidPoint)
                tmpTopMid.copyPoint(topMidPoint)
                tmpRightMid.copyPoint(rightMidPoint)
                tmpBottomMid.copyPoint(bottomMidPoint)

                val handles = MidPoints(
                    tmpLeftMid,
                    tmpTopMid,
                    tmpRightMid,
                    tmpBottomMid
                )
                // The callback receives a new frame path on every draw, but the same reused
                // scratch points.
                drawer(canvas, frame, outline, handles)
            } else {
                // do something default
                //background overlay
                canvas.saveLayer(0f, 0f,
                    canvas.width.toFloat(),
                    canvas.height.toFloat(),
                    null)
                canvas.drawColor(Color.parseColor("#80000000"))

                //cropping frame
                val p1 = createFramePath(this)
                // The clear pass runs first so the dashed border is drawn over the hole rather
                // than erased.
                canvas.drawPath(p1, clearPaint)
                canvas.drawPath(p1, borderPaint)

                //=== 2. draw handles and corners ===
                // update handle points
                topMidPoint.assignPoint(midPoint(leftTopPoint, rightTopPoint))
                bottomMidPoint.assignPoint(midPoint(leftBottomPoint, rightBottomPoint))
                leftMidPoint.assignPoint(midPoint(leftTopPoint, leftBottomPoint))
                rightMidPoint.assignPoint(midPoint(rightTopPoint, rightBottomPoint))

                val corners = arrayOf(leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint)
                for (point in corners) {
                    val x = point.x
                    val y = point.y
                    // just draw 2 circles with different colors
                    val outerRadius = pointRadius
                    // The coloured outer circle is drawn first, then a white circle 3 dp smaller
                    // on top. With the 8 dp radius this leaves a 3 dp coloured ring around a 5 dp
                    // white centre.
                    cornerPaint.color = ColorResolver.getColor(context, R.color.color_primary)
                    canvas.drawCircle(x, y, outerRadius, cornerPaint)
                    cornerPaint.color = ColorResolver.getColor(context, com.mopub.mobileads.R.color.white)
                    canvas.drawCircle(point.x, point.y, outerRadius - dpToPx(3), cornerPaint)
                }
                // draw top handle
                drawHandle(canvas, topMidPoint, leftTopPoint, rightTopPoint)
                // draw right handle
                drawHandle(canvas, rightMidPoint, rightTopPoint, rightBottomPoint)
                // draw bottom handle
                drawHandle(canvas, bottomMidPoint, leftBottomPoint, rightBottomPoint)
                // draw left handle
                drawHandle(canvas, leftMidPoint, leftTopPoint, leftBottomPoint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both axes use the same rule, so under wrap_content the view reports 500 px in each
        // direction.
        val targetWidth =
            measureDimension(widthMeasureSpec)
        val targetHeight =
            measureDimension(
                heightMeasureSpec
            )
        this.setMeasuredDimension(targetWidth, targetHeight)
    }

    /**
     * The frame is reset to the full padded area only when the view's size changes, so points
     * set by a drag or by setCropPoints stay through later layout passes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutFrame()
    }

    /**
     * EXACTLY returns the given size. AT_MOST and UNSPECIFIED both return a fixed 500 px, even if
     * AT_MOST allows less. For example, wrap_content inside a 300 px parent still measures 500.
     */
    private fun measureDimension(measureSpec: Int): Int {
        var result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            result = 500
        } else {
            result = 0
        }
        return result
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        if (!moveEnabled) {
            return false
        }

        val eventX = event.x
        val eventY = event.y

        // Only the plain DOWN, UP and MOVE values match. Any other action skips to the invalidate
        // and listener call below.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Find points they touched
                var hasTouched: PointF? = null

                // All eight points are tested and later matches overwrite earlier ones. When a
                // corner and a midpoint both lie within touchRadius, as on a small frame, the
                // midpoint wins, although pressedPoint still records the corner.
                for (point in arrayOf(
                    leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint,
                    topMidPoint, bottomMidPoint, leftMidPoint, rightMidPoint
                )) {
                    val x = point.x
                    val y = point.y
                    if (eventX in ((x - touchRadius)..(x + touchRadius)) &&
                        eventY in ((y - touchRadius)..(y + touchRadius))) {

                        if (point === leftTopPoint || point === rightTopPoint || point === rightBottomPoint || point === leftBottomPoint) {
                            pressedPoint = point
                        }

                        hasTouched = point
                    }
                }

                // A null selection on DOWN is what switches rectangle mode into whole-frame
                // dragging on the following moves.
                selectedPoint = hasTouched
                lastTouchX = eventX
                lastTouchY = eventY
            }

            MotionEvent.ACTION_UP -> {
                selectedPoint = null
                pressedPoint = null
            }

            // Deltas are taken from the previous event, not the DOWN position. lastTouch is
            // updated at the end even when a move is refused, so rejected motion is discarded
            // rather than saved up.
            MotionEvent.ACTION_MOVE -> {
                val dx = eventX - lastTouchX
                val dy = eventY - lastTouchY

                // Here p5 to p8 are the bound values, not points. The four offsets bypass
                // movePoint, and each overshoot is pushed back by shifting the opposite side by
                // the same amount, which keeps the size. For example, with boundLeft 16, left x 20
                // and dx -10, left becomes 10, so deltaX is 6, left is set to 16 and the right
                // corners gain 6.
                if (alwaysRect && selectedPoint == null) {
                    // move the whole rect, then shift it back within bound
                    val p1 = leftTopPoint
                    val p2 = rightTopPoint
                    val p3 = rightBottomPoint
                    val p4 = leftBottomPoint
                    val p5 = boundLeft
                    val p6 = boundTop
                    val p7 = boundRight
                    val p8 = boundBottom

                    p1.offset(dx, dy)
                    p2.offset(dx, dy)
                    p3.offset(dx, dy)
                    p4.offset(dx, dy)

                    if (p1.x < p5) {
                        val deltaX = Math.abs(p1.x - p5)
                        p1.x = p5
                        p4.x = p5
                        p2.x += deltaX
                        p3.x += deltaX
                    }

                    if (p2.x > p7) {
                        val deltaX = Math.abs(p2.x - p7)
                        p2.x = p7
                        p3.x = p7
                        p1.x -= deltaX
                        p4.x -= deltaX
                    }

                    if (p1.y < p6) {
                        val deltaY = Math.abs(p1.y - p6)
                        p1.y = p6
                        p2.y = p6
                        p4.y += deltaY
                        p3.y += deltaY
                    }

                    if (p4.y > p8) {
                        val deltaY = Math.abs(p4.y - p8)
                        p4.y = p8
                        p3.y = p8
                        p1.y -= deltaY
                        p2.y -= deltaY
                    }
                } else if (alwaysRect) {
                    // keep the frame rectangular by moving the neighbouring corners too
                    val moved = selectedPoint
                    if (moved != null) {
                        val p1 = leftTopPoint
                        val p2 = rightTopPoint
                        val p3 = rightBottomPoint
                        val p4 = leftBottomPoint
                        val p5 = leftMidPoint
                        val p6 = topMidPoint
                        val p7 = rightMidPoint
                        val p8 = bottomMidPoint
                        val p9 = minFrameSize

                        // Both flags are computed from the size before this step's delta is
                        // applied.
                        var w = false // if the rect width is below the minimum
                        var h = false // if the rect height is below the minimum

                        if ((p3.x - p1.x) < p9) {
                            w = true;
                        }

                        if ((p3.y - p1.y) < p9) {
                            h = true;
                        }

                        // A corner moves both axes while its two neighbours follow on one axis
                        // each, which keeps the frame rectangular. Because the checks form an
                        // else-if chain, shrinking along an axis that is already below the minimum
                        // cancels the whole step, including the other axis. For example, at width
                        // 90 with a minimum of 100, dx 5 and dy -3 moves nothing.
                        if (moved == p1) {
                            if (dx > 0 && w) {

                            } else if (dy > 0 && h) {

                            } else {
                                movePoint(p1, dx, dy)
                                movePoint(p2, 0f, dy)
                                movePoint(p4, dx, 0f)
                            }
                        } else if (moved == p2) {
                            if (dx < 0 && w) {

                            } else if (dy > 0 && h) {

                            } else {
                                movePoint(p2, dx, dy)
                                movePoint(p1, 0f, dy)
                                movePoint(p3, dx, 0f)
                            }
                        } else if (moved == p3) {
                            if (dx < 0 && w) {

                            } else if (dy < 0 && h) {

                            } else {
                                movePoint(p3, dx, dy)
                                movePoint(p4, 0f, dy)
                                movePoint(p2, dx, 0f)
                            }
                        } else if (moved == p4) {
                            if (dx > 0 && w) {

                            } else if (dy < 0 && h) {

                            } else {
                                movePoint(p4, dx, dy)
                                movePoint(p1, dx, 0f)
                                movePoint(p3, 0f, dy)
                            }
                        }else if (moved == p6) {
                            if (dy > 0 && h) {} else {
                                movePoint(p1, 0f, dy);
                                movePoint(p2, 0f, dy);
                            }
                        } else if (moved == p8) {
                            if (dy < 0 && h) {} else {
                                movePoint(p4, 0f, dy);
                                movePoint(p3, 0f, dy);
                            }
                        } else if (moved == p5) {
                            if (dx > 0 && w) {} else {
                                movePoint(p1, dx, 0f);
                                movePoint(p4, dx, 0f);
                            }
                        } else if (moved == p7) {
                            if (dx < 0 && w) {} else {
                                movePoint(p2, dx, 0f);
                                movePoint(p3, dx, 0f);
                            }
                        }
                    }
                } else {
                    val moved = selectedPoint
                    if (moved != null) {
                        //Check whether point can move or not
                        var canMove = false
                        // Only corners get an index. Midpoints fall through to -1 and skip the
                        // convexity test.
                        val index =
                            when (moved) {
                                leftTopPoint -> 0
                                rightTopPoint -> 1
                                rightBottomPoint -> 2
                                leftBottomPoint -> 3
                                else -> -1
                            }

                        // crossProduct(a, b, ex, ey) times orientation(a, b, c) is positive when
                        // the finger lies on the same side of line ab as c. For the left-top
                        // corner, the finger must not be on right-bottom's side of the diagonal,
                        // and must stay on left-bottom's side of the right edge and on right-top's
                        // side of the bottom edge. This keeps the quad convex. For a 100 square, a
                        // finger at (120,50) gives 2000 times -10000, which is negative, so the
                        // move is refused.
                        when (index) {
                            0 -> {
                                val p1 = cornerPoints[1]
                                val p2 = cornerPoints[3]
                                val p = cornerPoints[2]
                                canMove =
                                    !(crossProduct(p1, p2, eventX, eventY) * orientation(
                                        p1,
                                        p2,
                                        p
                                    ) > 0) && !(crossProduct(
                                        cornerPoints[1],
                                        cornerPoints[2],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[1],
                                        cornerPoints[2],
                                        cornerPoints[3]
                                    ) < 0) && crossProduct(
                                        cornerPoints[3],
                                        cornerPoints[2],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[3],
                                        cornerPoints[2],
                                        cornerPoints[1]
                                    ) >= 0
                            }
                            // Right-top mirrors this: the finger stays across the LT-RB diagonal
                            // from left-bottom, and inside the left and bottom edges.
                            1 -> {
                                // check direction 1-3
                                canMove =
                                    !(crossProduct(cornerPoints[0], cornerPoints[2], eventX, eventY) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[2],
                                        cornerPoints[3]
                                    ) > 0) && !(crossProduct(
                                        cornerPoints[0],
                                        cornerPoints[3],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[3],
                                        cornerPoints[2]
                                    ) < 0) && crossProduct(
                                        cornerPoints[3],
                                        cornerPoints[2],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[3],
                                        cornerPoints[2],
                                        cornerPoints[0]
                                    ) >= 0
                            }
                            // Right-bottom must stay across the RT-LB diagonal from left-top,
                            // below the top edge and right of the left edge.
                            2 -> {
                                // check direction 2-4
                                canMove =
                                    !(crossProduct(cornerPoints[1], cornerPoints[3], eventX, eventY) * orientation(
                                        cornerPoints[1],
                                        cornerPoints[3],
                                        cornerPoints[0]
                                    ) > 0) && !(crossProduct(
                                        cornerPoints[0],
                                        cornerPoints[1],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[1],
                                        cornerPoints[3]
                                    ) < 0) && crossProduct(
                                        cornerPoints[0],
                                        cornerPoints[3],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[3],
                                        cornerPoints[1]
                                    ) >= 0

                            }
                            // Left-bottom must stay across the LT-RB diagonal from right-top,
                            // below the top edge and left of the right edge.
                            3 -> {
                                // check direction 1-3
                                canMove =
                                    !(crossProduct(cornerPoints[0], cornerPoints[2], eventX, eventY) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[2],
                                        cornerPoints[1]
                                    ) > 0) && !(crossProduct(
                                        cornerPoints[0],
                                        cornerPoints[1],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[0],
                                        cornerPoints[1],
                                        cornerPoints[2]
                                    ) < 0) && crossProduct(
                                        cornerPoints[1],
                                        cornerPoints[2],
                                        eventX,
                                        eventY
                                    ) * orientation(
                                        cornerPoints[1],
                                        cornerPoints[2],
                                        cornerPoints[0]
                                    ) >= 0
                            }
                            else -> {
                                // mid points can always move
                                canMove = true
                            }
                        }

                        // The test uses the finger position, but the point is then moved by the
                        // delta, clamped to the bounds.
                        if (canMove) {
                            // can move, just do it
                            val p5 = leftTopPoint
                            val p6 = rightTopPoint
                            val p7 = rightBottomPoint
                            val p8 = leftBottomPoint
                            val p1 = leftMidPoint
                            val p2 = topMidPoint
                            val p3 = rightMidPoint
                            val p4 = bottomMidPoint
                            val p9 = minFrameSize

                            // The gap from left-top, with the delta applied, to right-bottom must
                            // be at least p9 on both axes. For example, with left-top at (0,0),
                            // right-bottom at (150,120), a minimum of 100 and a top-handle dy of
                            // 25, the vertical gap is 95, so the flag is set and that downward
                            // step is refused.
                            var overFlow = !((p7.x - (p5.x + dx)) >= p9 && (p7.y - (p5.y + dy)) >= p9)

                            if (moved == p2) {
                                if (!overFlow || !(dy > 0)) {
                                    movePoint(p5, 0f, dy)
                                    movePoint(p6, 0f, dy)
                                }
                            } else if (moved == p4) {
                                if (!overFlow || !(dy < 0)) {
                                    movePoint(p8, 0f, dy)
                                    movePoint(p7, 0f, dy)
                                }
                            } else if (moved == p1) {
                                if (!overFlow || !(dx > 0)) {
                                    movePoint(p5, dx, 0f)
                                    movePoint(p8, dx, 0f)
                                }
                            } else if (moved == p3) {
                                if (!overFlow || !(dx < 0)) {
                                    movePoint(p6, dx, 0f)
                                    movePoint(p7, dx, 0f)
                                }
                            } else {
                                // Corners move freely, with no minimum-size check, only the bounds
                                // clamp.
                                movePoint(moved, dx, dy)
                            }


                        }
                    }
                }

                lastTouchX = eventX
                lastTouchY = eventY
            }
        }
        // Redraws after every event, including DOWN and UP, so the midpoints are refreshed right
        // after each change.
        invalidate()
        val listener = onPointPressedListener

        return if (listener == null) {
            true
        } else {
            val pressed = pressedPoint
            listener(pressed)
            true
        }
    }

    /**
     * Inputs are offsets from the padded top-left, with no scaling. For example, with boundLeft
     * 16, leftTop.x 200 becomes 216. The midpoints are not updated here: they, and their hit
     * positions, catch up on the next draw.
     */
    fun setCropPoints( leftTop: Point, rightTop: Point, rightBottom: Point, leftBottom: Point) {
        leftTopPoint.setPointFromOffset(leftTop)
        rightTopPoint.setPointFromOffset(rightTop)
        rightBottomPoint.setPointFromOffset(rightBottom)
        leftBottomPoint.setPointFromOffset(leftBottom)

        invalidate()
    }

    /**
     * This is the inverse of setCropPoints with a scale applied: remove the padding, divide by
     * scale, then round. For example, with boundLeft=16, x=216 and scale=0.5, the result is 400. The
     * points are kept on the pixels of [image], so the frame's far edges give its last column and
     * row and a whole-image frame crops its size. roundToInt throws for a point lying exactly on
     * the padding edge when the scale is 0 (0/0 is NaN).
     */
    fun getPoints(scale: Float, image: Bitmap? = null): List<Point> {

        // Results below 0 clamp to 0. Without an image, the upper limit is effectively unbounded.
        fun Float.X(): Int {
            return ((this - boundLeft) / scale).roundToInt().coerceIn(0, (image?.width ?: Int.MAX_VALUE) - 1)
        }

        fun Float.Y(): Int {
            return ((this - boundTop) / scale).roundToInt().coerceIn(0, (image?.height ?: Int.MAX_VALUE) - 1)
        }

        val p5 = Point(leftTopPoint.x.X(), leftTopPoint.y.Y())
        val p6 = Point(rightTopPoint.x.X(), rightTopPoint.y.Y())
        val p7 = Point(rightBottomPoint.x.X(), rightBottomPoint.y.Y())
        val p8 = Point(leftBottomPoint.x.X(), leftBottomPoint.y.Y())
        // The list order is leftTop, rightTop, rightBottom, leftBottom, the same order
        // setCropPoints takes its arguments.
        return listOf(p5, p6, p7, p8)
    }

    /**
     * The canvas is rotated about the handle's centre so the bar lies along edge ab. save and
     * restore keep that rotation from affecting later drawing.
     */
    private fun drawHandle(canvas: Canvas, point: PointF, a: PointF, b: PointF) {
        val angle = getAngle(a, b).toDouble()
        val degrees = Math.toDegrees(angle).toFloat()
        val x = point.x
        val y = point.y
        canvas.save()

        canvas.rotate(degrees, x, y)
        canvas.drawRoundRect(
            x - handleWidth/2, y - handleHeight / 2,
            x + handleWidth/2, y + handleHeight / 2,
            handleCornerRadius, handleCornerRadius, handlePaint
        )
        canvas.restore()
    }

    private fun getAngle(a: PointF, b: PointF): Float {
        // Returns radians, converted by drawHandle. For a horizontal top edge, a - b is (-w, 0),
        // giving π. A bar rotated by 180° looks unchanged.
        val degrees = atan2((a.y - b.y).toDouble(), (a.x - b.x).toDouble())
        return degrees.toFloat()
    }

    /**
     * Public and destructive: it moves the corners back to the full padded area, discarding any
     * crop points already set. For example, a 1080x1500 view with 16 px padding on every side gets
     * bounds 16..1064 by 16..1484.
     */
    fun layoutFrame() {
        val measuredWidth = measuredWidth.toFloat()
        val measuredHeight = measuredHeight.toFloat()
        boundLeft = paddingLeft.toFloat()
        boundTop = paddingTop.toFloat()
        boundRight = measuredWidth - paddingRight
        boundBottom = measuredHeight - paddingBottom

        leftTopPoint.x = boundLeft
        leftTopPoint.y = boundTop

        leftBottomPoint.x = boundLeft
        leftBottomPoint.y = boundBottom

        rightTopPoint.x = boundRight
        rightTopPoint.y = boundTop

        rightBottomPoint.x = boundRight
        rightBottomPoint.y = boundBottom

        updateMidPoints()

        invalidate()
    }

    private fun updateMidPoints() {
        topMidPoint.assignPoint(midPoint(leftTopPoint, rightTopPoint))
        bottomMidPoint.assignPoint(midPoint(leftBottomPoint, rightBottomPoint))
        leftMidPoint.assignPoint(midPoint(leftTopPoint, leftBottomPoint))
        rightMidPoint.assignPoint(midPoint(rightTopPoint, rightBottomPoint))
    }

    private fun PointF.assignPoint( other: PointF) {
        x = other.x
        y = other.y
    }

    private fun PointF.setPointFromOffset(point: Point) {
        x = boundLeft + point.x
        y = boundTop + point.y
    }

    /**
     * The sign tells which side of the directed line pt1→pt2 the point pt3 lies on. Zero means
     * collinear, which passes every canMove test.
     */
    private fun orientation(pt1: PointF, pt2: PointF, pt3: PointF): Float {
        return crossProduct(pt1, pt2, pt3.x, pt3.y)
    }

    /**
     * This is the 2D cross product of (x - p1) and (p2 - p1). For example, with p1 (0,0) and p2
     * (100,0), the point (50,10) gives -1000 and (50,-10) gives 1000.
     */
    private fun crossProduct(p1: PointF, p2: PointF, x: Float, y: Float): Float {
        return (x - p1.x) * (p2.y - p1.y) - (p2.x - p1.x) * (y - p1.y)
    }

    private fun PointF.copyPoint(other: PointF) : PointF {
        this.set(other.x, other.y)
        return this
    }

    /**
     * Each axis is clamped on its own, so a point pushed past a bound slides along it. For
     * example, with boundRight 1064, x 1060 and dx 10, x ends at 1064.
     */
    private fun movePoint(point: PointF, dx: Float, dy: Float) {
        point.x += dx
        if (point.x < boundLeft) {
            point.x = boundLeft
        } else if (point.x > boundRight) {
            point.x = boundRight
        }
        point.y += dy
        if (point.y < boundTop) {
            point.y = boundTop
        } else if (point.y > boundBottom) {
            point.y = boundBottom
        }
    }

    /**
     * For non-negative coordinates this is the plain average: (16,16) and (1064,16) give (540,16).
     * A new PointF is allocated on each call.
     */
    private fun midPoint(a: PointF, b: PointF): PointF {
        val x1 = abs(a.x)
        val x2 = abs(b.x)
        val y1 = abs(a.y)
        val y2 = abs(b.y)
        val midX = x1 + (x2 - x1) / 2
        val midY = y1 + (y2 - y1) / 2
        return PointF(midX, midY)
    }
}
