package unnamed

import android.graphics.PointF

/** The middles of a crop frame's four sides: the handles that move one side. */
data class MidPoints(val leftMid: PointF, val topMid: PointF, val rightMid: PointF, val bottomMid: PointF)
