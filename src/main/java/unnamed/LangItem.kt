package unnamed

/**
 * One language the text recognizer can read: its [name] in that language, its English name, its
 * language [code] (BCP-47, as the recognizer's hints take it) and a note on its script.
 */
class LangItem(
    @JvmField val name: String,
    @JvmField val englishName: String,
    @JvmField val code: String,
    @JvmField val scriptNote: String,
)
