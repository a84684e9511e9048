/*
 * Extends the SOMA BannerView so it can also act as a BannerAdInterface. bindAd keeps the loader
 * and the response for later. The override of ผ runs the superclass version, then passes the bound
 * response's warning strings, when there are any, to a UrlFetchTask. destroy drops the listener
 * after the superclass teardown.
 */
package com.android.absbase.ui.view;

import android.content.Context;

import com.smaato.soma.BannerView;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.Vector;

import unnamed.AdResponse2;
import unnamed.BannerAdInterface;
import unnamed.BannerViewListener;
import unnamed.NativeAdLoader2;
import unnamed.UrlFetchTask;

public final class BannerViewImpl extends BannerView implements BannerAdInterface {
    public BannerAdListener bannerAdListenerInterface;
    public NativeAdLoader2 adViewWrapper;
    public AdResponse2 bannerAdInfo;

    public BannerViewImpl(Context context) {
        super(context);
        ศ(this);
    }

    public final BannerAdListener getBannerAdListenerInterface() {
        return this.bannerAdListenerInterface;
    }

    public final void setBannerAdListenerInterface(BannerAdListener listener) {
        this.bannerAdListenerInterface = listener;
    }

    @Override
    public void bindAd(NativeAdLoader2 adViewWrapper, AdResponse2 adInfo) {
        this.adViewWrapper = adViewWrapper;
        this.bannerAdInfo = adInfo;
        boolean isError = adInfo != null && adInfo.getStatus() == BannerStatus.ERROR;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.bannerAdListenerInterface = null;
    }

    @Override
    public void ผ() {
        super.ผ();
        AdResponse2 adInfo = this.bannerAdInfo;
        Vector<String> url = adInfo != null ? adInfo.getWarnings() : null;
        if (url != null) {
            UrlFetchTask task = new UrlFetchTask();
            // The vector goes inside a one-element array, the form execute takes for its
            // arguments; with no bound response or no warnings, no task is created.
            task.execute(new Vector[]{url});
        }

    }

    /**
     * Lets one listener object serve as both a BannerAdInterface and a BannerViewListener.
     */
    public interface BannerAdListener extends BannerAdInterface, BannerViewListener {
    }
}
