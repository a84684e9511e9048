// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.view.View;
import android.widget.TextView;

/** Puts a Facebook native ad's title and text into the views its binder names by id. */
public class FacebookAdRenderer {
    private final FacebookViewBinder binder;

    public FacebookAdRenderer(FacebookViewBinder binder) {
        this.binder = binder;
    }

    /**
     * Only the title and text are set here; the media, icon, advertiser, call-to-action and
     * AdChoices ids are kept but unused, where MoPub's renderer fills those views too.
     */
    public void renderAdView(View view, FacebookNative.FacebookNativeAd ad) {
        TextView title = view.findViewById(binder.titleId);
        if (title != null) title.setText(ad.getTitle());
        TextView text = view.findViewById(binder.textId);
        if (text != null) text.setText(ad.getText());
    }

    public static class FacebookViewBinder {
        final int layoutId;
        int titleId = View.NO_ID;
        int textId = View.NO_ID;
        int mediaViewId = View.NO_ID;
        int adIconViewId = View.NO_ID;
        int adChoicesRelativeLayoutId = View.NO_ID;
        int advertiserNameId = View.NO_ID;
        int callToActionId = View.NO_ID;

        FacebookViewBinder(int layoutId) {
            this.layoutId = layoutId;
        }

        public static class Builder {
            private final FacebookViewBinder binder;

            public Builder(int layoutId) {
                binder = new FacebookViewBinder(layoutId);
            }

            public Builder titleId(int id) {
                binder.titleId = id;
                return this;
            }

            public Builder textId(int id) {
                binder.textId = id;
                return this;
            }

            public Builder mediaViewId(int id) {
                binder.mediaViewId = id;
                return this;
            }

            public Builder adIconViewId(int id) {
                binder.adIconViewId = id;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int id) {
                binder.adChoicesRelativeLayoutId = id;
                return this;
            }

            public Builder advertiserNameId(int id) {
                binder.advertiserNameId = id;
                return this;
            }

            public Builder callToActionId(int id) {
                binder.callToActionId = id;
                return this;
            }

            public FacebookViewBinder build() {
                return binder;
            }
        }
    }
}
