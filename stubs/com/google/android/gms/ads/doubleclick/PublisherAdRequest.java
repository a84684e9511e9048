// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class PublisherAdRequest {
    private final AdRequest request = new AdRequest.Builder().build();

    PublisherAdRequest() {
    }

    public boolean isTestDevice(Context context) {
        // Answers for a default request, since this builder keeps no test devices.
        return request.isTestDevice(context);
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
