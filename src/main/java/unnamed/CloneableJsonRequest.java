/*
 * A JSON request whose clone builds a new instance carrying the same url, retry count, headers and
 * body, and whose JSON form is the base class's.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CloneableJsonRequest extends JsonRequestBase {

    @Override
    public Object clone() {
        final CloneableJsonRequest more = new CloneableJsonRequest();
        more.setUrl(url);
        more.retryCount = retryCount;
        more.setHeaders(headers);
        more.body = body;
        return more;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson();
    }
}
