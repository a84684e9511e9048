/*
 * Reads a color as four numbers, red, green, blue then alpha, either bare or wrapped in a JSON
 * array, and returns it as a packed ARGB Integer.
 */
package unnamed;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class JsonColorParser implements ValueParser {

    public static final JsonColorParser INSTANCE = new JsonColorParser();

    @Override
    public Object parse(JsonReader reader, float multiplier) throws IOException {
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;
        if (isArray) {
            reader.beginArray();
        }
        double nextDouble = reader.nextDouble();
        double nextDouble2 = reader.nextDouble();
        double nextDouble3 = reader.nextDouble();
        double nextDouble4 = reader.nextDouble();
        if (isArray) {
            reader.endArray();
        }
        // Components given in the 0..1 range are scaled up to 0..255
        if (nextDouble <= 1.0d && nextDouble2 <= 1.0d && nextDouble3 <= 1.0d && nextDouble4 <= 1.0d) {
            nextDouble *= 255.0d;
            nextDouble2 *= 255.0d;
            nextDouble3 *= 255.0d;
            nextDouble4 *= 255.0d;
        }
        // The fourth value becomes alpha: [1, 0.5, 0, 1] scales to 255, 127.5, 0, 255 and the int
        // casts give argb(255, 255, 127, 0); [255, 0.5, 0, 1] is not scaled, so green truncates to
        // 0 and alpha is 1.
        return Integer.valueOf(Color.argb((int) nextDouble4, (int) nextDouble, (int) nextDouble2, (int) nextDouble3));
    }
}
