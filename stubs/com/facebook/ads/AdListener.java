// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
