/*
 * A mutable batch of statistics records with two serialized forms. recordsJson gives the text
 * stored in the database, and buildParams wraps the same records, parsed again, with the batch's
 * identity for upload. clone lets a queued batch and its copy change independently.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * One batch of statistics records of one kind (the action [protocol]) for one app version, as it
 * is queued, stored in StatisticsDatabase and uploaded. [name] is the app key.
 */
class ActionEntry(
    @JvmField val name: String,
    @JvmField val packageName: String,
    @JvmField val versionName: String,
    @JvmField val versionCode: Int,
    @JvmField val protocol: Int
) : Cloneable {
    /** The database row id once stored. */
    var id: Int? = null

    /** Asked to go out without waiting for the next upload round. */
    var immediate = false

    /** Merged and ready for upload (not for storing). */
    var ready = false

    /** The records, each a map of its values. */
    val records = ArrayList<HashMap<String, Any?>>()

    /** The same list as [records], as the queueing side names it. */
    val entries: ArrayList<HashMap<String, Any?>> get() = records

    /**
     * Each record map is copied, but values inside a record (nested maps or lists) are still
     * shared.
     */
    public override fun clone(): ActionEntry =
        ActionEntry(name, packageName, versionName, versionCode, protocol).also { copy ->
            copy.id = id
            copy.immediate = immediate
            copy.ready = ready
            for (record in records) copy.records.add(HashMap(record))
        }

    /** The records as the JSON text the database keeps. */
    fun recordsJson(): String = JSONArray().also { array -> records.forEach { array.put(toJson(it)) } }.toString()

    /** The upload body: the batch's identity and its records. */
    fun buildParams(): Map<String, Any?> = linkedMapOf(
        "appKey" to name,
        "packageName" to packageName,
        "versionName" to versionName,
        "versionCode" to versionCode,
        "protocol" to protocol,
        "data" to JSONArray(recordsJson())
    )

    /**
     * Serializes all the records on every call.
     */
    override fun toString(): String = "ActionEntry($name,$packageName,$versionName,$versionCode,$protocol,id=$id,${recordsJson()})"

    companion object {
        /**
         * Converts recursively: maps become JSONObject with keys taken from toString, collections
         * become JSONArray, and null becomes JSONObject.NULL so the key is kept. For example,
         * {a=[1, null]} becomes {"a":[1,null]}. Other values pass through as they are.
         */
        private fun toJson(value: Any?): Any? = when (value) {
            is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), toJson(v)) } }
            is Collection<*> -> JSONArray().also { a -> value.forEach { a.put(toJson(it)) } }
            null -> JSONObject.NULL
            else -> value
        }
    }
}
