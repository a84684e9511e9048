package unnamed

import org.json.JSONObject

/** A recognized text block of an OCR bean. (Only what the document store's code calls.) */
class ResultBlock {
    var text: String = ""

    fun toJson(): JSONObject = JSONObject().put("text", text)
}
