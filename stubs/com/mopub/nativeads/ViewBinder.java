// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of an ad layout that a static native ad's parts go into. */
public class ViewBinder {
    final View parent;
    TextView titleView;
    TextView textView;
    TextView callToActionView;
    ImageView mainImageView;
    ImageView iconImageView;
    ImageView privacyInformationIconImageView;

    ViewBinder(View parent) {
        this.parent = parent;
    }

    public static final class Builder {
        private final ViewBinder binder;

        public Builder(View parent) {
            binder = new ViewBinder(parent);
        }

        public Builder setTitleView(TextView view) {
            binder.titleView = view;
            return this;
        }

        public Builder setTextView(TextView view) {
            binder.textView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            binder.callToActionView = view;
            return this;
        }

        public Builder setMainImageView(ImageView view) {
            binder.mainImageView = view;
            return this;
        }

        public Builder setIconImageView(ImageView view) {
            binder.iconImageView = view;
            return this;
        }

        public Builder setPrivacyInformationIconImageView(ImageView view) {
            binder.privacyInformationIconImageView = view;
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
