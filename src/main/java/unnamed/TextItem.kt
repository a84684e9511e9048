/*
 * Keeps recognized text as JSON: toJson and fromJson mirror each other key by key, and TextLine
 * extends both with its nested words. fromJson fills the object it is called on, replacing its
 * earlier values, and returns that object for chaining.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * A piece of recognized text (a word, a line or a block): its text, the recognizer's confidence
 * (0..1), the languages it was read in and its frame in the recognized image, kept as JSON in the
 * OCR bean.
 */
open class TextItem {
    var text: String = ""
    var confidence: Float = 0f
    val languages: ArrayList<String> = ArrayList()
    var quad: ScanQuad? = null

    /** The frame the result screen draws around the text. */
    val scanQuad: ScanQuad?
        get() = quad

    open fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("text", text)
        // The double overload of put is used, so a Float 0.9 is written as about
        // 0.8999999761581421, the float's exact value.
        json.put("confidence", confidence.toDouble())
        json.put("languages", JSONArray(languages))
        quad?.let { json.put("quad", it.toJson()) }
        return json
    }

    open fun fromJson(json: JSONObject): TextItem {
        text = json.optString("text")
        confidence = json.optDouble("confidence", 0.0).toFloat()
        // Cleared first so that reading into a used object does not append to its old languages; a
        // missing "text" reads as an empty string.
        languages.clear()
        json.optJSONArray("languages")?.let { array ->
            for (i in 0 until array.length()) languages.add(array.optString(i))
        }
        quad = json.optJSONObject("quad")?.let { ScanQuad().fromJson(it) }
        return this
    }
}

/** One recognized word. */
class TextElement : TextItem()

/** One recognized line and its words. */
class TextLine : TextItem() {
    val elements: ArrayList<TextItem> = ArrayList()

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("elements", JSONArray(elements.map { it.toJson() }))
        return json
    }

    override fun fromJson(json: JSONObject): TextLine {
        super.fromJson(json)
        elements.clear()
        json.optJSONArray("elements")?.let { array ->
            for (i in 0 until array.length()) {
                // Every entry is read as a TextElement, whatever it was written from, and entries
                // that are not objects are skipped.
                array.optJSONObject(i)?.let { elements.add(TextElement().fromJson(it)) }
            }
        }
        return this
    }
}
