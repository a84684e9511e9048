/*
 * The builder sorts points into three lists by mode mask, and the action copies those lists, so
 * later builder changes do not reach an action already built.
 */
package unnamed

/**
 * A tap-to-focus request: the points for auto-focus, auto-exposure and auto-white-balance, and when
 * the camera goes back to continuous focus.
 */
class FocusMeteringAction(builder: Builder) {
    val afPoints: List<MeteringPoint> = builder.afPoints.toList()
    val aePoints: List<MeteringPoint> = builder.aePoints.toList()
    val awbPoints: List<MeteringPoint> = builder.awbPoints.toList()
    val autoCancelDurationMillis: Long = builder.autoCancelDurationMillis

    /** [modes] is a mask of [FLAG_AF], [FLAG_AE] and [FLAG_AWB]. */
    class Builder(point: MeteringPoint, modes: Int) {
        val afPoints = ArrayList<MeteringPoint>()
        val aePoints = ArrayList<MeteringPoint>()
        val awbPoints = ArrayList<MeteringPoint>()
        var autoCancelDurationMillis: Long = 5000L

        init {
            addPoint(point, modes)
        }

        fun addPoint(point: MeteringPoint, modes: Int): Builder {
            // Masks run from 1 to 7, the combinations of the three flags; 0 or anything above 7
            // throws IllegalArgumentException. A mask of 3 adds the point to the AF and AE lists
            // only.
            require(modes in 1..7) { "Invalid metering mode $modes" }
            // A point already in a list, compared by equals, is not added twice.
            if (modes and FLAG_AF != 0 && point !in afPoints) afPoints.add(point)
            if (modes and FLAG_AE != 0 && point !in aePoints) aePoints.add(point)
            if (modes and FLAG_AWB != 0 && point !in awbPoints) awbPoints.add(point)
            return this
        }
    }

    companion object {
        const val FLAG_AF = 1
        const val FLAG_AE = 2
        const val FLAG_AWB = 4
    }
}
