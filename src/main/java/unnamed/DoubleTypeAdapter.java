/*
 * JSON adapter that reads and writes numbers as doubles, passing JSON null through as Java null in
 * both directions.
 */
package unnamed;

import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class DoubleTypeAdapter extends JsonAdapter {

    public DoubleTypeAdapter(JsonContext context) {}

    @Override
    public Object read(JsonReader2 in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextDouble();
    }

    @Override
    public void write(JsonWriter2 out, Object value) throws IOException {
        Number theDouble = (Number) value;
        if (theDouble == null) {
            out.nullValue();
            return;
        }
        // The context validates the value before it is written.
        JsonContext.checkDouble(theDouble.doubleValue());
        out.value(theDouble);
    }
}
