/*
 * Resolves integer resource IDs by reflection. getResourceId builds a class name from classPrefix
 * plus a resource type, then reads the public static int field of that class named after the
 * resource. getAttributeId fixes the type to "attr".
 */
package com.obmeren.pdf.compat

object AndroidInternalCompat {

    // May be used to try and find resource ID's
    @JvmField
    val encodedPrefix = intArrayOf(
        99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 100, 46, 105, 110, 116, 101, 114, 110,
        97, 108, 46, 82, 36
    )

    /**
     * Built by turning each int of encodedPrefix into a char and joining them with no separator.
     */
    @JvmField
    val classPrefix = encodedPrefix.joinToString(separator = "") { it.toChar().toString() }

    @JvmField
    val typeCache: LinkedHashMap<String, Int> = LinkedHashMap()

    @JvmStatic
    fun getAttributeId(name: String): Int {
        return getResourceId("attr", name)
    }

    @JvmStatic
    fun getResourceId(type: String, name: String): Int {
        val id: Int
        val className = "$classPrefix$type"
        // On a hit, the stored value for the whole class name is returned and no reflection runs.
        val typeClass = typeCache[className]
        id = if (typeClass != null) {
            typeClass
        } else {
            try {
                val clazz = Class.forName(className)
                val field = clazz.getField(name)
                field.isAccessible = true
                // The field is static, so no receiver is passed. A missing class or field, or a
                // value that cannot be read as an int, ends in the catch and yields -1.
                field.getInt(null)
            } catch (e: Exception) {
                -1
            }
        }
        return id
    }
}
