package unnamed

import android.util.Rational

/**
 * A point to focus or meter on, in 0..1 coordinates of the preview; [size] is the side of the
 * metering area as a share of the preview.
 */
class MeteringPoint(val x: Float, val y: Float, val size: Float, val surfaceAspectRatio: Rational?)
