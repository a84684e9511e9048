/*
 * Maps org.json objects onto Kotlin objects by reflection, using the JsonField annotations on
 * declared fields. getJsonFields finds the annotated fields, and fromJsonObject creates an
 * instance and follows each field's node path into the JSON. setFieldValue then converts each
 * found value, and lists, maps and nested objects recurse through convertValue and fromJsonObject.
 * parseJsonList is the entry point for text and accepts either one object or an array of objects.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType

class JsonMapper {
    /**
     * Only fields declared on the class itself are scanned, not inherited ones. A class with no
     * annotated field throws, and convertValue turns that exception into null.
     */
    fun getJsonFields(clazz: Class<*>): HashMap<Field, JsonField> {
        val fields = clazz.declaredFields
        val result = hashMapOf<Field, JsonField>()
        for (f in fields) {
            f.getAnnotation(JsonField::class.java)?.let {
                result[f] = it
            }
        }

        if (result.isEmpty()) {
            throw RuntimeException("${clazz.name} not specified JSONField")
        }

        return result
    }

    fun <T> fromJsonObject(clazz: Class<T>, fields: Map<Field, JsonField>, json: Any?): T {

        // Needs an accessible no-argument constructor. When json is not a JSONObject, the new
        // instance is returned unfilled.
        val target = clazz.newInstance()
        if (json is JSONObject) {
            for (entry in fields) {
                // The path is the annotation's node, or the field name when node is empty, split
                // on the separator. Node "data.user.name" with separator "." reads
                // json["data"]["user"]["name"].
                val node = entry.value.node.ifEmpty { entry.key.name }.split(entry.value.separator)

                var jsonValue: Any? = null
                for ((index, key) in node.withIndex()) {
                    if (index > 0 && jsonValue is JSONObject) {
                        jsonValue = jsonValue.opt(key)
                    } else if (index == 0) {
                        jsonValue = json.opt(key)
                    } else {
                        jsonValue = null
                        break
                    }
                }

                jsonValue?.let {
                    setFieldValue(target, entry.key, it)
                }
            }
        }

        return target
    }

    fun <T> setFieldValue(obj: T, field: Field, value: Any) {
        field.isAccessible = true
        // Types are matched exactly, so a field of any other collection type goes to convertValue.
        val isList = field.type == List::class.java
        val fieldValue = if (isList || field.type == ArrayList::class.java) {
            // The element type is the last type argument. Kotlin's List<T> appears as List<?
            // extends T>, hence the fallback to the wildcard's upper bound. A value that is not an
            // array gives null.
            val itemType = (field.genericType as? ParameterizedType)?.actualTypeArguments
                ?.lastOrNull()
                ?.let { it as? Class<*> ?: (it as? WildcardType)?.upperBounds?.lastOrNull() as? Class<*>}
            if (itemType == null || value !is JSONArray) {
                null
            } else {
                val list = arrayListOf<Any?>()
                for (i in 0 until value.length()) {
                    list.add(convertValue(itemType, value.opt(i)))
                }

                list
            }

        } else if (field.type == Map::class.java || field.type == HashMap::class.java) {
            // The last type argument is the map's value type. Each value is mapped as an annotated
            // object, so a value class without JsonField fields makes getJsonFields throw out of
            // this method.
            val itemType = (field.genericType as? ParameterizedType)?.actualTypeArguments
                ?.lastOrNull()
                ?.let { it as? Class<*> ?: (it as? WildcardType)?.upperBounds?.lastOrNull() as? Class<*>}
            if (itemType == null || value !is JSONObject) {
                null
            } else {
                val map = hashMapOf<String, Any?>()
                val keys = value.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val jsonMap = value.opt(key)
                    if (jsonMap != null) {
                        map[key] = fromJsonObject(itemType, getJsonFields(itemType), jsonMap)
                    }
                }

                map
            }

        } else {
            convertValue(field.type, value)
        }

        // Field.set with null on a primitive throws. A failed conversion therefore leaves a
        // primitive field at its default, while a reference field is set to null.
        if (fieldValue != null || !field.type.isPrimitive) {
            field.set(obj, fieldValue)
        }
    }

    fun convertValue(targetType: Class<*>, value: Any): Any? {
        val result = when (targetType) {
            String::class.java -> value.toString()
            // Numbers are converted through their text, so 12.5 for an Int field becomes
            // "12.5".toIntOrNull(), which is null.
            Int::class.java, Integer::class.java -> value
                .toString()
                .toIntOrNull()
            Float::class.java, Float::class.javaObjectType -> value
                .toString()
                .toFloatOrNull()
            Double::class.java, Double::class.javaObjectType -> value
                .toString()
                .toDoubleOrNull()
            Long::class.java, Long::class.javaObjectType -> value
                .toString()
                .toLongOrNull()
            Boolean::class.java, Boolean::class.javaObjectType -> value
                .toString()
                .toBoolean()
            Any::class.java -> value
            else -> {
                try {
                    fromJsonObject(targetType, getJsonFields(targetType), value)
                } catch (e: Exception) {
                    null
                }
            }
        }

        return result
    }

    /**
     * Blank text adds nothing. Array elements that are not objects are dropped.
     */
    fun <T> parseJsonList(text: String, clazz: Class<T>, out: ArrayList<T>): T? {
        val first = text.trim().firstOrNull()
        if (first != null) {
            if (first == '[') {
                val listObj = JSONArray(text).let {
                    val list: List<JSONObject?> = (0 until it.length()).map { i ->
                        it.opt(i) as? JSONObject
                    }

                    list.filterNotNull()
                }

                out.addAll(listObj.map {
                    fromJsonObject(clazz, getJsonFields(clazz), it)
                })
            } else {
                out.add(fromJsonObject(clazz, getJsonFields(clazz), JSONObject(text)))
            }
        }

        // Returns out's first element, which is an element that was already there if out was not
        // empty on entry.
        return out.getOrNull(0)
    }
}
