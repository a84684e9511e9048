/*
 * Holds one entry of a unit's network order and orders entries by priority, so sorting a list puts
 * the entry to try first at its head.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One network ad unit in a unit's order: the network's type code, the network's own unit id, and
 * its priority (a lower value is tried first).
 */
public final class AdUnitItem implements Comparable<AdUnitItem> {
    public final int type;
    public final String id;
    public final int priority;

    public AdUnitItem(int type, String id, int priority) {
        this.type = type;
        this.id = id;
        this.priority = priority;
    }

    /**
     * Reads {"type": 23, "id": "unit", "priority": 1}. An item without a type or an id gives null;
     * a missing priority counts as 0.
     */
    public static AdUnitItem fromJson(JSONObject json) {
        // A "type" key that is present but not a number reads as 0 below rather than making the
        // item missing.
        if (json == null || !json.has("type")) {
            return null;
        }
        String id = json.optString("id", "");
        if (id.length() == 0) {
            return null;
        }
        return new AdUnitItem(json.optInt("type", 0), id, json.optInt("priority", 0));
    }

    /** Same as fromJson. */
    public static AdUnitItem parse(JSONObject json) {
        return fromJson(json);
    }

    @Override
    public int compareTo(AdUnitItem other) {
        // Integer.compare avoids the overflow a subtraction could hit; equal priorities compare as
        // 0, so a stable sort keeps their listed order.
        return Integer.compare(this.priority, other.priority);
    }

    @Override
    public String toString() {
        return this.type + ":" + this.id + "@" + this.priority;
    }
}
