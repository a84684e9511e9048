// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    final List<String> testDeviceIds;

    RequestConfiguration(List<String> ids) {
        this.testDeviceIds = ids;
    }

    public static class Builder {
        private final List<String> ids = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> ids) {
            this.ids.clear();
            if (ids != null) {
                for (String id : ids) {
                    if (id != null) this.ids.add(id);
                }
            }
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(new ArrayList<>(ids));
        }
    }
}
