/*
 * Adapts a BaseAdView to the ItemViewHolder contract by reading views and values from the ad
 * view's wrapper; each method returns null or 0, or does nothing, when getAdViewWrapper yields
 * null. The main path is handleIntent. It checks that the wrapper has its required views, then
 * looks up an ad in AdManager's cache by an intent extra. When that ad is not the one already
 * bound, it resets the wrapper, copies intent settings into it and fills the layout by an ImageAd
 * branch or a ViewBasedAd branch. It then collects the views to track and, for click mode 4,
 * installs a gesture detector on the ad view. The wrapper is shared mutable state, and several
 * getters return fields that handleIntent writes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.absbase.ui.view.BaseAdView;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class AdViewBinder implements ItemViewHolder {
    /**
     * Supplies the wrapper behind every method. It is also the view getRootView returns and the
     * one that receives the gesture detector in handleIntent.
     */
    public final BaseAdView adView;

    public AdViewBinder(BaseAdView baseAdView) {
        this.adView = baseAdView;
    }

    @Override
    public void destroy() {
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return;
        }
        adViewWrapper.dismiss();
    }

    @Override
    public int getIndex() {
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return 0;
        }
        // Returns the click mode handleIntent last stored, after its defaulting and remapping, or
        // 0 when there is no wrapper.
        return adViewWrapper.clickMode;
    }

    @Override
    public AdBase getData() {
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        // Holds the ad handleIntent last bound. It is null when the cached object was not an
        // AdBase.
        return adViewWrapper.adPresenter;
    }

    @Override
    public View getContainer() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        // containerView is the view handleIntent resizes to fill the footer, gives the placeholder
        // background and hides once media or a ready main drawable is shown.
        return adViewWrapper.containerView;
    }

    @Override
    public void hide() {
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return;
        }
        adViewWrapper.performAdClick();
    }

    @Override
    public TextView getBodyView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.subtitleView;
    }

    @Override
    public TextView getHeadlineView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.titleView;
    }

    @Override
    public ImageView getImageView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        // handleIntent replaces this field with a new ImageView whenever it builds a main image
        // for an ad without a media view.
        return adViewWrapper.imageView;
    }

    @Override
    public ViewGroup getFrameLayout() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.overlayContainer;
    }

    @Override
    public View getFooterView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.mainImageView;
    }

    @Override
    public void show() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return;
        }
        // ViewParent does not declare removeView, so the view is only removed when its parent is a
        // ViewGroup; with no parent there is nothing to remove.
        ViewParent parent = adViewWrapper.adView.getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(adViewWrapper.adView);
    }

    @Override
    public int getCount() {
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return 0;
        }
        // Returns the value AdManager.getWeight gave during the last rebind in handleIntent, or 0
        // without a wrapper.
        return adViewWrapper.layoutType;
    }

    @Override
    public ImageView getThumbnailView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        // The icon step of handleIntent may create this ImageView or reuse it, so it can change
        // after a bind.
        return adViewWrapper.thumbnailView;
    }

    @Override
    public ViewGroup getCardContainer() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.cardContainer;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Kotlin's parameter check throws NullPointerException for a null intent before any state
        // is read or changed.
        Intrinsics.checkNotNullParameter(intent, "intent");
        NativeAdViewBinder adViewWrapper = this.adView.getAdViewWrapper();
        // bound becomes true only if the labelled block reaches its last statement. result stays
        // null only when there is no wrapper, and both null and false make the method return
        // false.
        boolean bound = false;
        Boolean result;
        if (adViewWrapper == null) {
            result = null;
        } else {
            Intrinsics.checkNotNullParameter(intent, "intent");
            // Each of these views is required for any binding, so a missing one throws
            // RuntimeException before the cache is read. Of the two options containers, only one
            // needs to exist.
            if (adViewWrapper.titleView == null) {
                throw new RuntimeException("atv is null...");
            }
            if (adViewWrapper.iconContainer == null) {
                throw new RuntimeException("aiiv is null...");
            }
            if (adViewWrapper.actionView == null) {
                throw new RuntimeException("aav is null...");
            }
            if (adViewWrapper.mainImageView == null) {
                throw new RuntimeException("amiv is null...");
            }
            if (adViewWrapper.overlayContainer == null && adViewWrapper.fallbackContainer == null) {
                throw new RuntimeException("accfl is null...");
            }
            // The key_1 extra selects the cache entry. An AdHolder entry is unwrapped to its
            // adObject so that the rest of the method works on the ad itself.
            String string = intent.getStringExtra("key_1");
            AdManager adManager = AdManager.INSTANCE;
            Object cached = AdManager.adCache.getCached(string);
            if (cached != null && cached instanceof AdHolder) {
                cached = ((AdHolder) cached).adObject;
            }
            // Each break bind skips the final bound = true, so the method reports failure. A null
            // cache entry also leaves bound false, because the assignment sits inside the non-null
            // check.
            bind:
            {
                if (cached != null) {
                    boolean isAdBase = cached instanceof AdBase;
                    AdBase adBase;
                    if (isAdBase) {
                        adBase = (AdBase) cached;
                    } else {
                        adBase = null;
                    }
                    // An identical, already bound instance skips all view work and still counts as
                    // success. A cached object that is not an AdBase makes adBase null, which
                    // never equals a non-null current ad, so such objects are rebound on every
                    // call.
                    AdBase current = adViewWrapper.adPresenter;
                    // Only rebind when a different ad is shown
                    if (current == null || adBase != current) {
                        // resetState runs before any field below is assigned, so it cannot
                        // overwrite the values copied from the intent.
                        adViewWrapper.resetState();
                        Context context = adViewWrapper.adView.getContext();
                        // Falls back to the application context when the view has none.
                        // checkNotNull throws if that is null too.
                        if (context == null) {
                            context = AppEnvironment.appContext;
                            Intrinsics.checkNotNull(context);
                        }
                        // Worked click modes: key_5 missing or 0 gives 5. A value of 3 is kept
                        // only when getWeight returned 12, which also sets ready; with any other
                        // layout type, 3 becomes 5. Other values such as 4 pass through unchanged.
                        adViewWrapper.layoutType = AdManager.getWeight(cached);
                        adViewWrapper.adPresenter = adBase;
                        adViewWrapper.clickMode = intent.getIntExtra("key_5", 5);
                        if (adViewWrapper.clickMode == 0) {
                            adViewWrapper.clickMode = 5;
                        }
                        if (adViewWrapper.layoutType == 12) {
                            adViewWrapper.ready = true;
                        } else if (adViewWrapper.clickMode == 3) {
                            adViewWrapper.clickMode = 5;
                        }
                        adViewWrapper.imageLoadCount = intent.getIntExtra("key_6", 0);
                        adViewWrapper.clickListenersAttached = intent.getBooleanExtra("key_9", true);
                        // When key_12 is absent, the wrapper keeps the placeholder resource it
                        // already had rather than falling to a fixed default.
                        adViewWrapper.placeholderId = intent.getIntExtra("key_12", adViewWrapper.placeholderId);
                        adViewWrapper.pending = intent.getBooleanExtra("key_15", false);
                        // A pending ad hides the card container (GONE) and any other ad shows it.
                        // The same flag later decides where the options view goes.
                        if (adViewWrapper.pending) {
                            ViewGroup cardContainer = adViewWrapper.cardContainer;
                            if (cardContainer != null) {
                                cardContainer.setVisibility(8);
                            }
                        } else {
                            ViewGroup cardContainer = adViewWrapper.cardContainer;
                            if (cardContainer != null) {
                                cardContainer.setVisibility(0);
                            }
                        }
                        // key_8 limits the main image height only when key_7 is true. Its default
                        // is 65% of screen width: a 1080 px wide screen gives (int) 702.0 = 702.
                        boolean limitHeight = intent.getBooleanExtra("key_7", false);
                        int screenWidth = ScreenUtils.getScreenWidth(context);
                        int intExtra = intent.getIntExtra("key_8", (int) (screenWidth * 0.65));
                        ViewGroup root = adViewWrapper.adView;
                        // The ad's class picks the path. ImageAd takes the else branch below and
                        // UnrenderableAd fails. ViewBasedAd supplies its own view, and any other
                        // class throws in debuggable builds and fails otherwise.
                        if (!(cached instanceof ImageAd)) {
                            if (cached instanceof UnrenderableAd) {
                                bound = false;
                                break bind;
                            }
                            if (!(cached instanceof ViewBasedAd)) {
                                if (AppEnvironment.isDebuggable()) {
                                    throw new RuntimeException(ViewHelpers.newStringBuilder("Unknown class:")
                                            .append(cached.getClass().getName()).toString());
                                }
                                bound = false;
                                break bind;
                            }
                            // The ad's own view takes the place of the native layout, so the
                            // content and card containers are hidden. Any view added by an earlier
                            // bind is removed from the root first so the two do not stack.
                            ViewGroup contentContainer = adViewWrapper.contentContainer;
                            if (contentContainer != null) {
                                contentContainer.setVisibility(8);
                            }
                            ViewGroup cardContainer = adViewWrapper.cardContainer;
                            if (cardContainer != null) {
                                cardContainer.setVisibility(8);
                            }
                            View previousView = adViewWrapper.customView;
                            if (previousView != null) {
                                root.removeView(previousView);
                            }
                            ViewBasedAd viewAd = (ViewBasedAd) cached;
                            View customView = viewAd.getView();
                            adViewWrapper.customView = customView;
                            if (customView != null) {
                                // Only the root and the ad's view are passed here, with no
                                // clickable list. The ImageAd branch instead passes a copy of
                                // clickableViews.
                                if (isAdBase) {
                                    ((AdBase) cached).attachViews(root, customView, null, adViewWrapper);
                                }
                                adViewWrapper.lastView = customView;
                                adViewWrapper.registerClickableViews();
                                // A missing preferred size falls back to MATCH_PARENT (-1) for
                                // width and WRAP_CONTENT (-2) for height.
                                Integer preferredWidth = viewAd.getPreferredWidth();
                                int width;
                                if (preferredWidth != null) {
                                    width = preferredWidth;
                                } else {
                                    width = -1;
                                }
                                Integer preferredHeight = viewAd.getPreferredHeight();
                                int height;
                                if (preferredHeight != null) {
                                    height = preferredHeight;
                                } else {
                                    height = -2;
                                }
                                // A view can have only one parent, and addView throws
                                // IllegalStateException for a view still attached elsewhere, so
                                // the view is detached first.
                                ViewParent parent = customView.getParent();
                                if (parent != null && parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).removeView(customView);
                                }
                                ViewGroup.LayoutParams params;
                                // The layout params must match the root's layout type. A
                                // LinearLayout root centers the view with gravity 17
                                // (Gravity.CENTER), while other plain ViewGroups get size-only
                                // params.
                                if (root instanceof RelativeLayout) {
                                    params = ViewHelpers.relativeLayoutParams(width, height, 13);
                                } else if (root instanceof LinearLayout) {
                                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,
                                            height);
                                    linearParams.gravity = 17;
                                    params = linearParams;
                                } else {
                                    params = new ViewGroup.LayoutParams(width, height);
                                }
                                root.addView(customView, params);
                            } else {
                                // The ad has no view of its own, so it renders itself into the root
                                if (adBase == null || !adBase.renderInto(root)) {
                                    bound = false;
                                    break bind;
                                }
                                if (root instanceof RelativeLayout) {
                                    ((RelativeLayout) root).setGravity(17);
                                }
                            }
                        } else {
                            ImageAd imageAd = (ImageAd) cached;
                            // A missing extras bundle becomes Bundle.EMPTY, so every read below
                            // falls back to its default: an empty string, or "Download" for the
                            // action label.
                            Bundle extras = intent.getExtras();
                            if (extras == null) {
                                extras = Bundle.EMPTY;
                            }
                            // bundle_key_1 is the main image source given to loadImage and
                            // bundle_key_2 the thumbnail source. bundle_key_4 is the action label,
                            // bundle_key_5 the subtitle text and bundle_key_6 the title text.
                            String string2 = extras.getString("bundle_key_1", "");
                            String string3 = extras.getString("bundle_key_2", "");
                            extras.getFloat("bundle_key_3", 0.0f);
                            String string4 = extras.getString("bundle_key_4", "Download");
                            String string5 = extras.getString("bundle_key_5", "");
                            String string6 = extras.getString("bundle_key_6", "");
                            // Without a footer container, neither a media view nor a main image is
                            // placed, and everything up to the device check is skipped.
                            ViewGroup footerContainer = adViewWrapper.footerContainer;
                            if (footerContainer != null) {
                                footerContainer.setVisibility(0);
                                View containerView = adViewWrapper.containerView;
                                if (containerView != null) {
                                    ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
                                    layoutParams.height = -1;
                                    layoutParams.width = -1;
                                    containerView.setBackgroundResource(adViewWrapper.placeholderId);
                                    if (containerView instanceof ImageView) {
                                        ((ImageView) containerView).setImageBitmap(null);
                                    }
                                }
                                // Starts from wrap-content params for the footer. The height may
                                // be overridden below when a media view is present.
                                ViewGroup.LayoutParams params = adViewWrapper.createLayoutParams(footerContainer, -2, -2);
                                View mediaView = imageAd.getMediaView();
                                adViewWrapper.mediaView = mediaView;
                                if (mediaView != null) {
                                    if (containerView != null) {
                                        containerView.setVisibility(8);
                                    }
                                    // Worked heights with key_8 = 702 and limitHeight true:
                                    // minimum height 900 gives 702, 500 gives 500, and 0 keeps the
                                    // wrap-content height. With limitHeight false, any nonzero
                                    // minimum height is used unchanged.
                                    int minimumHeight = footerContainer.getMinimumHeight();
                                    if (limitHeight && minimumHeight > intExtra) {
                                        params.height = intExtra;
                                    } else if (minimumHeight != 0) {
                                        params.height = minimumHeight;
                                    }
                                    // Clears whatever a previous bind put in the footer. The ad's
                                    // detachView runs on the media view before it is added here.
                                    footerContainer.removeAllViews();
                                    imageAd.detachView(mediaView);
                                    footerContainer.addView(mediaView, params);
                                }
                                // Fallback for ads without a media view. A main drawable or a
                                // non-empty bundle_key_1 string is required; otherwise the whole
                                // footer is hidden.
                                if (adViewWrapper.mediaView == null) {
                                    Drawable mainDrawable = imageAd.getMainDrawable();
                                    if (mainDrawable == null && (string2 == null || string2.length() == 0)) {
                                        footerContainer.setVisibility(8);
                                    } else {
                                        // The new ImageView is stored as the wrapper's imageView,
                                        // so getImageView returns it afterwards. Its bounds are
                                        // the screen width and, when limitHeight is set, the key_8
                                        // height.
                                        ImageView mainImage = new ImageView(context);
                                        adViewWrapper.imageView = mainImage;
                                        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
                                        mainImage.setScaleType(scaleType);
                                        mainImage.setAdjustViewBounds(true);
                                        mainImage.setMaxWidth(screenWidth);
                                        if (limitHeight) {
                                            mainImage.setMaxHeight(intExtra);
                                        }
                                        // A ready drawable is shown at once and reported to the
                                        // image load listener with true. Without one, loadImage
                                        // receives the bundle_key_1 string and gets the screen
                                        // width only when limitHeight is set.
                                        if (mainDrawable != null) {
                                            mainImage.setImageDrawable(mainDrawable);
                                            NativeAdViewBinder.ImageLoadListener imageLoadListener = adViewWrapper.imageLoadListener;
                                            if (imageLoadListener != null) {
                                                imageLoadListener.onImageLoaded(mainImage, true);
                                            }
                                            if (containerView != null) {
                                                containerView.setVisibility(8);
                                            }
                                        } else {
                                            adViewWrapper.loadImage(string2, mainImage, scaleType, true, 0,
                                                    limitHeight ? screenWidth : Integer.MIN_VALUE);
                                        }
                                        footerContainer.removeAllViews();
                                        footerContainer.addView(mainImage, params);
                                    }
                                }
                            }
                            // On a supported device, an ad of type 12 that ended up without a
                            // media view throws rather than binding.
                            if (adViewWrapper.isDeviceSupported && adViewWrapper.mediaView == null) {
                                if (adBase != null && adBase.getAdType() == 12) {
                                    throw new RuntimeException("fna not media view");
                                }
                            }
                            ViewGroup iconContainer = adViewWrapper.iconContainer;
                            if (iconContainer != null) {
                                ViewGroup.LayoutParams params = adViewWrapper.createLayoutParams(iconContainer, -1, -1);
                                // The ad's own cover view is preferred. Otherwise the wrapper's
                                // thumbnail ImageView is reused, or created when absent, and
                                // stored back so the icon step below fills it.
                                View coverView = imageAd.getCoverView();
                                if (coverView == null) {
                                    ImageView thumbnailView = adViewWrapper.thumbnailView;
                                    ImageView iconView = thumbnailView == null ? new ImageView(context) : thumbnailView;
                                    coverView = iconView;
                                    adViewWrapper.thumbnailView = iconView;
                                } else {
                                    imageAd.detachView(coverView);
                                }
                                iconContainer.removeAllViews();
                                iconContainer.addView(coverView, params);
                            }
                            // The placeholder background shows until an icon is set. An icon
                            // drawable replaces it immediately; otherwise loadImage fetches the
                            // bundle_key_2 source and keeps the view's current scale type.
                            ImageView thumbnailView = adViewWrapper.thumbnailView;
                            if (thumbnailView != null) {
                                thumbnailView.setBackgroundResource(adViewWrapper.placeholderId);
                                thumbnailView.setImageBitmap(null);
                                Drawable iconDrawable = imageAd.getIconDrawable();
                                if (iconDrawable != null) {
                                    thumbnailView.setBackground(null);
                                    thumbnailView.setImageDrawable(iconDrawable);
                                    NativeAdViewBinder.ImageLoadListener imageLoadListener = adViewWrapper.imageLoadListener;
                                    if (imageLoadListener != null) {
                                        imageLoadListener.onImageLoaded(thumbnailView, true);
                                    }
                                } else {
                                    adViewWrapper.loadImage(string3, thumbnailView, thumbnailView.getScaleType(), false, 0,
                                            Integer.MIN_VALUE);
                                }
                            }
                            // Pending ads put the options view in overlayContainer. Other ads use
                            // fallbackContainer, or overlayContainer when that is null. Existing
                            // layout params on the view are kept, and the view is added to
                            // overlayViews even when no container exists.
                            View optionsView = imageAd.getOptionsView();
                            if (optionsView != null) {
                                ViewGroup optionsContainer;
                                if (adViewWrapper.pending) {
                                    optionsContainer = adViewWrapper.overlayContainer;
                                } else {
                                    optionsContainer = adViewWrapper.fallbackContainer;
                                    if (optionsContainer == null) {
                                        optionsContainer = adViewWrapper.overlayContainer;
                                    }
                                }
                                if (optionsContainer != null) {
                                    ViewGroup.LayoutParams layoutParams = optionsView.getLayoutParams();
                                    ViewGroup.LayoutParams params = layoutParams == null
                                            ? adViewWrapper.createLayoutParams(optionsContainer, -2, -2) : layoutParams;
                                    optionsContainer.removeAllViews();
                                    imageAd.detachView(optionsView);
                                    optionsContainer.addView(optionsView, params);
                                }
                                adViewWrapper.overlayViews.add(optionsView);
                            }
                            // The action label is written only when it is non-empty and the action
                            // view is a TextView. Other kinds of action view keep their content.
                            adViewWrapper.setTextSafely(adViewWrapper.titleView, string6);
                            adViewWrapper.setTextSafely(adViewWrapper.subtitleView, string5);
                            View actionView = adViewWrapper.actionView;
                            if (!TextUtils.isEmpty(string4) && actionView != null && actionView instanceof TextView) {
                                adViewWrapper.setTextSafely((TextView) actionView, string4);
                            }
                            // registerClickableViews runs before clickableViews is copied for
                            // attachViews. The copy gives the ad a list separate from the
                            // wrapper's own.
                            adViewWrapper.registerClickableViews();
                            adViewWrapper.lastView = actionView;
                            if (isAdBase) {
                                ArrayList list = new ArrayList<>();
                                list.addAll(adViewWrapper.clickableViews);
                                ((AdBase) cached).attachViews(root, actionView, list, adViewWrapper);
                            }
                        }
                        // Both branches end here. trackedViews receives the clickable views, then
                        // the action view, then lastView only when it is a different object, so
                        // the action view is not added twice.
                        if (!adViewWrapper.clickableViews.isEmpty()) {
                            adViewWrapper.trackedViews.addAll(adViewWrapper.clickableViews);
                        }
                        View actionView = adViewWrapper.actionView;
                        if (actionView != null) {
                            adViewWrapper.trackedViews.add(actionView);
                        }
                        View lastView = adViewWrapper.lastView;
                        if (lastView != null && lastView != actionView) {
                            adViewWrapper.trackedViews.add(lastView);
                        }
                        // The root is made VISIBLE (0) and refreshState runs with a null argument
                        // only after all views are in place.
                        root.setVisibility(0);
                        adViewWrapper.refreshState(null);
                        // Debug builds overlay the ad's description on top of it
                        if (AppEnvironment.isDebuggable() && isAdBase) {
                            AdBase debugAd = (AdBase) cached;
                            String mediationId = debugAd.getMediationId();
                            TextView infoView = new TextView(root.getContext());
                            // The label text is the ad's describe() value, a colon and space, then
                            // its mediation id or an empty string when the id is null.
                            infoView.setBackgroundColor(Color.parseColor("#33ff0000"));
                            infoView.setTextColor(-16776961);
                            infoView.setContentDescription("ad test info");
                            infoView.setText(debugAd.describe() + ": " + (mediationId != null ? mediationId : ""));
                            infoView.setTextSize(10.0f);
                            root.addView(infoView, -2, -2);
                        }
                    }
                    bound = true;
                }
            }
            result = bound;
        }
        // A null result (no wrapper) and false both return here, so the gesture setup runs only
        // after a successful bind or an unchanged ad.
        if (!Intrinsics.areEqual(result, Boolean.TRUE)) {
            return false;
        }
        BaseAdView adView = this.adView;
        NativeAdViewBinder wrapper = adView.adViewWrapper;
        // Click mode 4 installs a SwipeDismissGestureListener with a threshold of a quarter of the
        // screen width, e.g. 1080 / 4 = 270 px. Each successful call replaces any earlier
        // detector.
        if (wrapper != null && wrapper.clickMode == 4) {
            int cachedSize = ScreenUtils.cachedSize;
            Context appContext = AppEnvironment.appContext;
            // Throws if the application context is null, because the threshold is computed from
            // it.
            Intrinsics.checkNotNull(appContext);
            int swipeDismissThreshold = ScreenUtils.getScreenWidth(appContext) / 4;
            adView.gestureDetector = new GestureDetector(adView.getContext(),
                    new SwipeDismissGestureListener(adView, swipeDismissThreshold, 0.0f));
        }
        return true;
    }

    @Override
    public ViewGroup getBottomContainer() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.footerContainer;
    }

    @Override
    public View getHeaderView() {
        AdViewHolder adViewWrapper = this.adView.getAdViewWrapper();
        if (adViewWrapper == null) {
            return null;
        }
        return adViewWrapper.actionView;
    }

    @Override
    public View getRootView() {
        // Never consults the wrapper, so it returns the BaseAdView given to the constructor even
        // when no wrapper exists.
        return this.adView;
    }
}
