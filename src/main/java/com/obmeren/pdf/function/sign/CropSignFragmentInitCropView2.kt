/*
 * Draws the crop overlay. Inside an offscreen layer the size of the crop view, it floods the layer
 * with the given colour. It then draws the crop path with the fill paint and with the stroke
 * paint, and adds an L-shaped mark at each of the four vertices. Restoring the layer composites
 * the result onto the canvas.
 */
package com.obmeren.pdf.function.sign

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.obmeren.pdf.function.crop.CropView
import unnamed.MidPoints
import unnamed.PointQuad

/**
 * The stroke paint is shared, and its strokeWidth is overwritten on every call, first for the
 * border and then for the corners.
 */
internal class CropSignFragmentInitCropView2(
    private val cropView: CropView,
    private val color: String,
    private val fillPaint: Paint,
    private val strokePaint: Paint,
    private val strokeWidth: Float,
    private val cornerStrokeWidth: Float,
    private val cornerLength: Float
) : (Canvas, Path, PointQuad, MidPoints) ->
Unit {
    override fun invoke(
        canvas: Canvas,
        cropPath: Path,
        vertexes: PointQuad,
        mediums: MidPoints
    ) {
        // Keeping the background and path drawing in one layer means they combine with each other
        // before reaching the view's canvas.
        val saveCount =
            canvas.saveLayer(0f, 0f, cropView.width.toFloat(), cropView.height.toFloat(), null)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        canvas.drawColor(Color.parseColor(color))

        // Destructuring follows the quad's component order: left-top, right-top, right-bottom,
        // left-bottom.
        val (leftTopPoint, rightTopPoint, rightBottomPoint, leftBottomPoint) = vertexes

        // 绘制裁剪区域填充
        canvas.drawPath(cropPath, fillPaint)

        // 绘制裁剪区域边框
        strokePaint.strokeWidth = strokeWidth

        canvas.drawPath(cropPath, strokePaint)

        // 绘制左上角
        strokePaint.strokeWidth = cornerStrokeWidth
        // Each corner is two segments that meet at the vertex and point along the box's edges.
        // With a vertex at (100, 100) and cornerLength 20, this gives (100, 120) to (100, 100) and
        // then (100, 100) to (120, 100).
        canvas.drawLine(
            leftTopPoint.x,
            leftTopPoint.y + cornerLength,
            leftTopPoint.x,
            leftTopPoint.y,
            strokePaint
        )
        canvas.drawLine(
            leftTopPoint.x,
            leftTopPoint.y,
            leftTopPoint.x + cornerLength,
            leftTopPoint.y,
            strokePaint
        )

        // 绘制右上角
        canvas.drawLine(
            rightTopPoint.x - cornerLength,
            rightTopPoint.y,
            rightTopPoint.x,
            rightTopPoint.y,
            strokePaint
        )
        // The right-top mark runs leftward and downward from its vertex.
        canvas.drawLine(
            rightTopPoint.x,
            rightTopPoint.y,
            rightTopPoint.x,
            rightTopPoint.y + cornerLength,
            strokePaint
        )

        // 绘制右下角
        canvas.drawLine(
            rightBottomPoint.x,
            rightBottomPoint.y - cornerLength,
            rightBottomPoint.x,
            rightBottomPoint.y,
            strokePaint
        )
        // The right-bottom mark runs upward and leftward from its vertex.
        canvas.drawLine(
            rightBottomPoint.x,
            rightBottomPoint.y,
            rightBottomPoint.x - cornerLength,
            rightBottomPoint.y,
            strokePaint
        )

        // 绘制左下角
        canvas.drawLine(
            leftBottomPoint.x + cornerLength,
            leftBottomPoint.y,
            leftBottomPoint.x,
            leftBottomPoint.y,
            strokePaint
        )
        // The left-bottom mark runs rightward and upward from its vertex.
        canvas.drawLine(
            leftBottomPoint.x,
            leftBottomPoint.y,
            leftBottomPoint.x,
            leftBottomPoint.y - cornerLength,
            strokePaint
        )
        canvas.restoreToCount(saveCount)
    }

}
