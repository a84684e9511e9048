/*
 * Holds one shared, mutable setting: an activity-name set seeded with one entry, an enabled flag
 * defaulting to false, and a scale read from Settings2 on each call.
 */
package unnamed;

import java.util.HashSet;

public class ActivityWhitelist {
    public static ActivityWhitelist2 activitySetting = new ActivityWhitelist2();

    public static class ActivityWhitelist2 {
        public final HashSet<String> activities = new HashSet<>();
        public boolean enabled = false;

        public ActivityWhitelist2() {
            activities.add("com.amazon.device.ads.AdActivity");
        }

        public float getScale() {
            return Settings2.instance.callback.scale;
        }
    }
}
