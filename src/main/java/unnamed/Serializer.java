/*
 * Turns a value, with its declared type and a context, into a JsonElement.
 */
package unnamed;

import java.lang.reflect.Type;

public interface Serializer<T>
{
    JsonElement serialize(T value,Type type,SerializationContext context);
}
