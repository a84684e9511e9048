// Stand-in for the AdColony SDK (under the names this app calls it by): a message of the SDK, its
// type, module and JSON payload.
package unnamed;

import org.json.JSONObject;

public final class AdCommand {
    public final String type;
    public final int module;
    public final JSONObject payload;

    public AdCommand(String type, int module, JSONObject payload) {
        this.type = type;
        this.module = module;
        this.payload = payload;
    }
}
