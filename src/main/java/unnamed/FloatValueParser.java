/*
 * Reads a JSON number, scales it and rounds to the nearest int: 2.4 at scale 2 gives 5.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;

public class FloatValueParser implements ValueParser {
    public static final FloatValueParser INSTANCE = new FloatValueParser();

    @Override
    public Object parse(JsonReader reader, float scale) throws IOException {
        return Math.round(JsonReaderUtils.readNumber(reader) * scale);
    }
}
