/*
 * Registers a custom message type: it prepares the launcher, puts the type into a JSON payload and
 * executes a CustomMessage.register command with it.
 */
package unnamed;

import org.json.JSONObject;

public final class RegisterMessageTask implements Runnable {
    public final String type;

    public RegisterMessageTask(String type) {
        this.type = type;
    }

    @Override
    public void run() {
        ActivityLauncher.prepare();
        JSONObject payload = new JSONObject();
        JsonHelper.put(payload, "type", this.type);
        (new AdCommand("CustomMessage.register",
                1, payload)).execute();
    }
}
