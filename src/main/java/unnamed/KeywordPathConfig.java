/*
 * PdfSession record that adds a keyword path and a key text path, stored in JSON under
 * "keywordpath" and "keytextpath", and marks itself with keyFileType 1.
 */
package unnamed;

import org.json.JSONObject;

public final class KeywordPathConfig extends PdfSession {
    public String keywordPath = "";
    public String keyTextPath = "";

    public KeywordPathConfig() {
        super();
        keyFileType = 1;
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = super.toJson();
            json.put("keywordpath", this.keywordPath);
            json.put("keytextpath", this.keyTextPath);
            return json;
        } catch (Throwable t) {
            // Any failure, checked ones included, leaves toJson as an unchecked throw; sneakyThrow
            // never returns.
            throw sneakyThrow(t);
        }
    }

    @Override
    public PdfSession fromJson(String jsonStr) {
        return this.parseJson(jsonStr);
    }

    public KeywordPathConfig parseJson(String jsonStr) {
        // The base fields are read first. A parse error below leaves both paths unchanged, and
        // this object is still returned.
        super.fromJson(jsonStr);
        try {
            JSONObject json = new JSONObject(jsonStr);

            String value = json.optString("keywordpath");
            this.keywordPath = value;
            value = json.optString("keytextpath");
            this.keyTextPath = value;
        } catch (Exception e) {
            // do nothing
        }
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
