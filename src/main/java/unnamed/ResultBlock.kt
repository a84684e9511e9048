/*
 * A text block that writes its lines into JSON under "lines" and reads them back from there, each
 * line through TextLine.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/** A recognized text block of an OCR bean, with its lines (and their words). */
class ResultBlock : TextItem() {
    val lines: ArrayList<TextLine> = ArrayList()

    /** The block's lines, whose frames the result screen draws. */
    val keyLineSets: List<TextLine>
        get() = lines

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("lines", JSONArray(lines.map { it.toJson() }))
        return json
    }

    override fun fromJson(json: JSONObject): ResultBlock {
        super.fromJson(json)
        // Cleared first, so reading into a used block replaces its lines instead of adding to
        // them.
        lines.clear()
        json.optJSONArray("lines")?.let { array ->
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped, and a missing array leaves the block
                // with no lines.
                array.optJSONObject(i)?.let { lines.add(TextLine().fromJson(it)) }
            }
        }
        return this
    }
}
