/*
 * Maps an integer Point through a Matrix into a PointF. The mapped coordinates are also written
 * into the caller's dst buffer, which needs at least two elements.
 */
package com.obmeren.pdf.ui

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF

object MapPointToPointF : (Matrix, Point, FloatArray) -> PointF{
        override fun invoke(matrix: Matrix, point: Point, dst: FloatArray): PointF {
            matrix.mapPoints(dst, floatArrayOf(point.x.toFloat(), point.y.toFloat()))
            return PointF(dst[0], dst[1])
        }
    }
