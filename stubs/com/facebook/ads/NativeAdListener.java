// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
