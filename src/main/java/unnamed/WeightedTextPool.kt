package unnamed

import java.util.Random
import kotlin.math.roundToInt

class WeightedTextPool {
    // Starts as 100 empty (null) slots until parse() fills it
    @Suppress("UNCHECKED_CAST")
    var items: Array<String> = arrayOfNulls<String>(100) as Array<String>

    override fun toString(): String {
        return items.toList().toString()
    }

    /**
     * Picks one of the first 100 slots, so an item's chance equals its share of those slots.
     */
    fun pickRandom(): String {
        val random = Random().nextInt(100)
        return items[random]
    }

    companion object {
        /**
         * Use comma to separate values
         * t1,t2,t3
         *
         * Add tag to determine the ratio of each item
         * t1:1,t2:2,t3:3
         *
         * Items without a ratio get no share once any item has one
         * t1:100,t2,t3
         *
         * Ratios are relative to their sum, so small ratios give rare items
         * t1:100,t2:1,t3:1
         */
        fun parse(str: String): WeightedTextPool {
            val pool = WeightedTextPool()
            val trimmed = str.trimControl()

            // Trailing empty items are dropped: "a,b," gives [a, b]. Empty input gives no items,
            // and the pool keeps its 100 null slots.
            val commas = trimmed.split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            if (commas.isEmpty()) return pool
            val size = commas.size

            val originalTexts = Array(size) { index ->
                val item = commas[index].trimControl()

                val itemTags = item.split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() } // {"t1", "1"}
                return@Array itemTags[0]
            }

            var ratios = Array(size) { 0f }
            var ratioSum = 0
            var otherwiseRatio = true
            for ((index, it) in commas.withIndex()) {
                val item = it.trimControl()
                val itemTags = item.split("\\s*:\\s*".toRegex()).dropLastWhile { it.isEmpty() } // {"t1", "1"}

                // A ratio that is not an integer counts the same as a missing one.
                val ratio = if (itemTags.size > 1)
                    itemTags[1].toIntOrNull()
                else
                    null

                ratioSum += ratio ?: 0
                ratios[index] = (ratio ?: 0).toFloat()
                otherwiseRatio = otherwiseRatio && ratio == null
            }
            // Equal weights are used only when no item has a numeric ratio.
            if (otherwiseRatio) {
                // assign ratio with average
                ratios = Array(commas.size) {
                    1f
                }
                ratioSum = commas.size  // ratio sum for average
            }

            // calculate the duplicated items
            val arr = ArrayList<String>()
            for (id in 0 until size) {
                // For "t1:1,t2:2,t3:3" the sum is 6, so the counts are 17, 33 and 50 (100 in
                // total). When every ratio is 0, ratioSum is 0 and NaN.roundToInt() throws.
                val itemsWithRatio = (ratios[id] / ratioSum * 100).roundToInt()
                val repeated = ArrayList<String>(itemsWithRatio)
                for (j in 0 until itemsWithRatio)
                    repeated.add(originalTexts[id])

                arr.addAll(repeated)
            }

            // in case of the numeric precision
            if (arr.size < 100) {
                val filled = arr.size
                for (i in filled until 100) {
                    val index = (i - filled) % originalTexts.size
                    arr.add(originalTexts[index])
                }
            }

            pool.items = arr.toTypedArray()

            return pool
        }

        // trim control characters
        private fun String.trimControl(): String {
            var start = 0
            var end = length - 1

            // Strips every char at or below ' ', meaning spaces and control characters, from both
            // ends.
            while (start <= end && this[start] <= ' ')
                start++
            while (start <= end && this[end] <= ' ')
                end--

            return substring(start, end + 1)
        }
    }
}
