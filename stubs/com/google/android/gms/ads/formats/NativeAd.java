// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInFill;

/** A native ad's assets; the stand-in's ad carries the placeholder's text and image. */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    static final class SolidImage extends Image {
        private final Drawable drawable = StandInFill.image();

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            // Always null here; the real image gives its asset's URI.
            return null;
        }

        @Override
        public double getScale() {
            return 1.0;
        }
    }

    private final VideoController videoController = new VideoController();
    private final Image icon = new SolidImage();
    private final List<Image> images = new ArrayList<>();
    boolean destroyed;

    NativeAd() {
        images.add(new SolidImage());
    }

    public CharSequence getHeadline() {
        // The same placeholder text for every ad and unit; real ads carry the text the ad server
        // sends.
        return StandInFill.HEADLINE;
    }

    public CharSequence getBody() {
        return StandInFill.BODY;
    }

    public CharSequence getCallToAction() {
        return StandInFill.CALL_TO_ACTION;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
        destroyed = true;
    }
}
