/*
 * When the wrapped text field accepts an ad command, puts the field's current text under "text" in
 * a new JSON object, attaches it to the command and sends it.
 */
package unnamed;

import android.widget.EditText;

import org.json.JSONObject;

public class TextFieldSerializer implements AdCommandHandler {

    public final AdPositionView editText;

    public TextFieldSerializer(AdPositionView editText) {
        this.editText = editText;
    }

    @Override
    public void serialize(AdCommand adCommand) {
        if (editText.canHandle(adCommand)) {
            EditText v = editText;
            JSONObject jsonData = new JSONObject();
            JsonUtils.putString(jsonData, "text", v.getText().toString());
            adCommand.setData(jsonData).send();
        }
    }
}
