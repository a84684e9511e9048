/*
 * Native ad adapter with no content: every content getter returns null or zero, the ad type is the
 * fixed code 153, and showing or unregistering does nothing. debugCheck and attachViews only defer
 * to AdBase, and prepareView passes the view to a Threads helper before handing back that same
 * view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.mopub.volley.toolbox.Threads;

import java.util.List;

/**
 * MobFox native ad stub; loading always fails.
 */
public final class MobFoxNativeAd extends AdBase implements ImageAd, NativeAdViewer {

    /**
     * The context is not kept; only the options reach AdBase.
     */
    public MobFoxNativeAd(Context context, FeatureModuleHolder.FeatureOptions adOption) {
        super(adOption);
    }

    @Override
    public void doLoad() {
        // The failure message is the only result a load request ever produces.
        onLoadFailed("mobfox not support...");
    }

    @Override
    public void debugCheck() {
        super.debugCheck();
    }

    @Override
    public void attachViews(View parentView, View adView, List<? extends View> clickableViews, AdViewHolder adViewHolder) {
        super.attachViews(parentView, adView, clickableViews, adViewHolder);
    }

    @Override
    public int getAdType() {
        return 153;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getAdvertiser() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public float getStarRating() {
        // Zero instead of a rating, since there is no ad content to rate.
        return 0;
    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }

    @Override
    public Drawable getAdChoicesIcon() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public String getPrivacyUrl() {
        return null;
    }

    @Override
    public View getOptionsView() {
        return null;
    }

    @Override
    public View prepareView(View adView) {
        // The view is returned unchanged after the helper call, so callers get back the instance
        // they passed.
        Threads.รถ(adView);
        return adView;
    }

    @Override
    public void unregisterView(View adView) {

    }

    @Override
    public void doShow(Object showOption) {

    }
}
