/*
 * Adapter that reads JSON numbers as Long values and writes numbers back out. A JSON null is
 * consumed and returned as Java null, and a null value is written as a JSON null.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class LongTypeAdapter extends JsonAdapter {

	@Override
	public Object read(JsonReader2 reader) throws IOException {
		Long result = null;

		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
		} else {
			result = reader.nextLong();
		}
		return result;
	}

	@Override
	public void write(JsonWriter writer, Object values) throws IOException {
		Number number = (Number) values;
		if (number == null) {
			writer.nullValue();
		} else {
			// The number is written through its toString text, so 42L goes out as "42".
			writer.value(number.toString());
		}
	}
}
