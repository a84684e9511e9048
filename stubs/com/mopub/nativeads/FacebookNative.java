// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

/** MoPub's Facebook adapter: its native ad carries a title and a text. */
public class FacebookNative {
    public static class FacebookNativeAd extends BaseNativeAd {
        String title;
        String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }
}
