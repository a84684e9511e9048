package unnamed

import android.graphics.PointF

/** The four corners of a crop frame, in the order top-left, top-right, bottom-right, bottom-left. */
data class PointQuad(val leftTop: PointF, val rightTop: PointF, val rightBottom: PointF, val leftBottom: PointF)
