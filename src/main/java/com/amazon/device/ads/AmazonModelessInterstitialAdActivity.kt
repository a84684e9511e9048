/*
 * Shows an interstitial ad whose view comes from the shared static adHolder, which must be set
 * before the activity starts or nothing is shown. On start, the ad's container view is moved into
 * this layout's ad_container and a ContainerPreDrawListener is registered on that view's tree
 * observer. The close button finishes the activity. Finishing clears the container, calls destroy2
 * on the ad and drops the holder, so each ad is shown by one activity run.
 */
package com.amazon.device.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton

import com.amazon.device.ads.compat.R

import unnamed.AmazonInterstitialAd
import unnamed.ContainerPreDrawListener

/**
 * Modeless ad activity, displays an interstitial ad on top of an application.
 */
class AmazonModelessInterstitialAdActivity : Activity() {
    private var adOverallContainer: ViewGroup? = null
    private var adContainer: FrameLayout? = null

    override fun finish() {
        super.finish()
        // Detaches the ad view from this layout before the ad is destroyed and the holder is
        // cleared.
        adContainer?.removeAllViews()
        adHolder?.destroy2()
        adHolder = null
    }

    /**
     * The touch listener only swaps images and returns false, so clicks still reach the
     * OnClickListener below.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modeless_interstitial_ad)
        adOverallContainer = findViewById<ViewGroup>(R.id.ad_overall_container)
        adContainer = findViewById<FrameLayout>(R.id.ad_container)
        val adCloseButton = findViewById<ImageButton>(R.id.ad_close_button)
        // findViewById returns null when the layout lacks the id; the button setup is then
        // skipped.
        if (adCloseButton != null) {
            adCloseButton.setImageResource(R.drawable.amazon_close_normal)
            adCloseButton.setOnTouchListener(AdCloseTouchListener)
            adCloseButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        val ad = adHolder
        if (ad != null) {
            val adContainerView = ad.container
            val observer = adContainerView?.viewTreeObserver
            observer?.addOnPreDrawListener(ContainerPreDrawListener(ad, observer))
            if (adContainerView != null && adContainer != null) {
                // Clearing first lets a repeated onStart add the same view again, since addView
                // throws when a child already has a parent.
                adContainer?.removeAllViews()
                adContainer?.addView(adContainerView)
            }
        }
    }

    companion object {
        /**
         * Exposed as a plain static field, so Java callers can set it directly.
         */
        @JvmField
        var adHolder: AmazonInterstitialAd? = null
    }
}
