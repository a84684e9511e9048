/*
 * Binds the child views of a native ad layout, found through material-type keys, and manages their
 * click handling, image loading and reset. create fills the inherited view slots from a key-to-id
 * map. registerClickableViews then routes clicks on chosen views to onClick, which either forwards
 * an ad click or closes the ad. loadImage fetches images with bounded retries and reports each
 * result through ImageLoadListener. resetState clears the lists, listeners and per-ad fields so
 * the holder can be reused, and dismiss releases image loads before resetting and hiding the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.absbase.ui.view.RatingBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as its own click listener, so every registered view shares the single dispatch in onClick.
 */
public final class NativeAdViewBinder extends AdViewHolder implements View.OnClickListener {
    public final boolean isDeviceSupported = AppEnvironment.isDebuggable();
    public boolean ready;
    public boolean clickListenersAttached;
    public final ArrayList<View> overlayViews;
    /**
     * Views whose clicks count as ad clicks; registerClickableViews rebuilds it, and resetState
     * detaches their listeners and empties it.
     */
    public final ArrayList<View> clickableViews;
    public final ArrayList<View> trackedViews;
    public final ArrayList<View> pendingViews;
    public int layoutType;
    public AdBase adPresenter;
    /**
     * Selects which views become clickable. resetState sets it to 5, a value for which
     * registerClickableViews registers nothing.
     */
    public int clickMode;
    public int imageLoadCount;
    public ImageLoadListener imageLoadListener;
    public boolean pending;
    public boolean visible;
    /**
     * Placeholder resource passed to every image request in loadImage.
     */
    public int placeholderId;

    public NativeAdViewBinder(ViewGroup adView) {
        super(adView);

        overlayViews = new ArrayList<>();
        clickableViews = new ArrayList<>();
        trackedViews = new ArrayList<>();
        pendingViews = new ArrayList<>();
    }

    /**
     * Looks up each material key in the map. Most slots become null when the found view has the
     * wrong type. The header container and main image are cast directly instead, so a mismatch
     * there throws ClassCastException.
     */
    public static final NativeAdViewBinder create(ViewGroup adView, Map<String, Integer> materialType2IdRes) {
        NativeAdViewBinder binder = new NativeAdViewBinder(adView);
        View mediaView = findMaterialView(adView, materialType2IdRes, "amt_1");
        binder.mediaContainer = (mediaView instanceof ViewGroup) ? (ViewGroup) mediaView : null;

        View bodyView = findMaterialView(adView, materialType2IdRes, "amt_2");
        binder.bodyText = (bodyView instanceof TextView) ? (TextView) bodyView : null;

        View titleView = findMaterialView(adView, materialType2IdRes, "amt_3");
        binder.titleText = (titleView instanceof TextView) ? (TextView) titleView : null;

        binder.headerContainer = (ViewGroup) findMaterialView(adView, materialType2IdRes, "amt_4");
        binder.mainImage = (ImageView) findMaterialView(adView, materialType2IdRes, "amt_15");
        binder.advertiserView = findMaterialView(adView, materialType2IdRes, "amt_5");

        View footerView = findMaterialView(adView, materialType2IdRes, "amt_6");
        binder.footerContainer = (ViewGroup) ((footerView instanceof ViewGroup) ? footerView : null);

        binder.callToActionView = findMaterialView(adView, materialType2IdRes, "amt_7");

        View overlayView = findMaterialView(adView, materialType2IdRes, "amt_8");
        binder.overlayContainer = (ViewGroup) ((overlayView instanceof ViewGroup) ? overlayView : null);

        View actionView = findMaterialView(adView, materialType2IdRes, "amt_9");
        binder.actionContainer = (ViewGroup) ((actionView instanceof ViewGroup) ? actionView : null);

        binder.closeButton = findMaterialView(adView, materialType2IdRes, "amt_10");
        binder.adChoicesView = findMaterialView(adView, materialType2IdRes, "amt_11");

        View ratingView = findMaterialView(adView, materialType2IdRes, "amt_12");
        binder.ratingBar = (ratingView instanceof RatingBar) ? (RatingBar) ratingView : null;

        binder.sponsoredView = findMaterialView(adView, materialType2IdRes, "amt_13");

        View storeView = findMaterialView(adView, materialType2IdRes, "amt_14");
        binder.storeContainer = (ViewGroup) ((storeView instanceof ViewGroup) ? storeView : null);

        return binder;
    }

    /**
     * Returns null when the key is absent or mapped to -1; otherwise it returns what findViewById
     * gives, which is null if no such child exists. The cast to T is unchecked, so a wrong type
     * fails only where the caller uses the result.
     */
    public static final <T extends View> T findMaterialView(ViewGroup containerView, Map<String, Integer> identifiers, String type) {
        Integer id = (Integer) identifiers.get(type);
        T result = (id != null && id != -1) ? containerView.findViewById(id) : null;
        return result;
    }

    /**
     * Checks whether the text, cut to at most maxChars characters, fits in the view's max lines by
     * comparing its painted width with the view width. For example, text measuring 450 px in a 200
     * px view with 2 max lines gives 2.25, which exceeds 2, so the result is false. The binder
     * argument is not read.
     */
    public static final boolean isTextFitting(NativeAdViewBinder binder, TextView textView, int maxChars) {
        int line = textView.getMaxLines();
        int textWidth = textView.getMeasuredWidth();
        boolean fit = false;
        String text;
        // A measured width of 0 means the view has not been laid out yet, so the text is reported
        // as not fitting.
        if (0 != textWidth) {
            text = textView.getText().toString();
            if (text.length() > maxChars) {
                String substring = text.substring(0, maxChars);
                text = substring;
            }

            int maxWidth = (int) textView.getPaint().measureText(text);
            if (((double) maxWidth) * 1.0D / (double) textWidth <= (double) line) {
                fit = true;
            }
        }

        return fit;
    }

    @Override
    public void onClick(View v) {
        boolean close;
        try {
            // A click on the whole ad view counts as a close only in click mode 3, where the
            // container gets this listener directly; a click on the ad-choices view closes in any
            // mode.
            if (v == this.adView && this.clickMode == 3 || v == this.adChoicesView) {
                close = true;
            } else if (this.clickableViews.contains(v)) {
                close = false;
                performAdClick();
            } else if (v == this.sponsoredView) {
                close = true;
                ViewParent parent = this.adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.adView);
                }

                this.dismiss();
            } else {
                close = false;
            }

            if (close) {
                Context context = this.adView.getContext();
                // Closing finishes the hosting activity when the ad view's context is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads url into imageView and reports the outcome to imageLoadListener. Nothing happens, and
     * the listener is not called, when url is empty, the context is missing or restricted, or the
     * activity is destroyed. Each failure posts a retry on the main handler with retryCount plus
     * one. A call starting at 0 makes three attempts, and the fourth call reports failure.
     */
    public final void loadImage(String url, ImageView imageView, ImageView.ScaleType scaleType, boolean hideClose, int retryCount, int size) {
        Context context = this.adView.getContext();
        boolean shouldLoad = !TextUtils.isEmpty(url)
                && context != null
                && !context.isRestricted()
                && (!(context instanceof Activity) || !((Activity) context).isDestroyed());

        if (shouldLoad) {
            // Give up after three failed attempts
            if (retryCount >= 3) {
                if (imageLoadListener != null) {
                    imageLoadListener.onImageLoaded(imageView, false);
                }
            } else {
                int retryDelay = ImageLoader.defaultValue;
                ImageRequestBuilder requestBuilder = new ImageRequestBuilder(context);
                requestBuilder.load(url);
                requestBuilder.overrideSize(size);
                requestBuilder.options.setPlaceholderId(this.placeholderId);
                requestBuilder.applyDefaults();

                ImageLoader.ImageLoadCallback<Object> callback = new ImageLoader.ImageLoadCallback<Object>() {
                    @Override
                    public boolean onLoadFailed(Exception e, Drawable drawable) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If clearing the view throws, retrying stops and the listener
                                    // is not called.
                                    ImageLoader.clear(context, imageView);
                                } catch (Exception e) {
                                    return;
                                }

                                loadImage(url, imageView, scaleType, hideClose, retryCount + 1, size);
                            }
                        };
                        PriorityTaskExecutor.mainHandler.post(runnable);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object result) {
                        // The scale type is applied and the background cleared only once the image
                        // has arrived.
                        imageView.setScaleType(scaleType);
                        imageView.setBackground(null);
                        // hideClose hides the close button as soon as the image is shown.
                        if (hideClose) {
                            View closeButton = NativeAdViewBinder.this.closeButton;
                            if (closeButton != null) {
                                closeButton.setVisibility(View.GONE);
                            }
                        }

                        if (imageLoadListener != null) {
                            imageLoadListener.onImageLoaded(imageView, true);
                        }

                        return false;
                    }
                };
                requestBuilder.request.callback = null;
                ImageRequest request = requestBuilder.request;
                ImageLoadTask task = new ImageLoadTask(requestBuilder, callback);
                request.start(task);
                requestBuilder.request.into(imageView);
            }
        }
    }

    /**
     * Raises the call-to-action view and then the overlay container in the ad view's drawing
     * order, so the overlay ends up on top. Nothing moves when the clicked view is one of those
     * two.
     */
    public final void bringOverlaysToFront(View clickableView) {
        if (!Objects.equals(clickableView, this.callToActionView) && !Objects.equals(clickableView, this.overlayContainer)) {
            if (this.callToActionView != null) {
                this.adView.bringChildToFront(this.callToActionView);
            }

            if (this.overlayContainer != null) {
                this.adView.bringChildToFront(this.overlayContainer);
            }
        }

    }

    /**
     * Clears the list before rebuilding it, so repeated calls do not register a view twice. Modes
     * 1, 2 and 4 make the icon, social context and main image clickable, and mode 2 adds the whole
     * container as well.
     */
    public final void registerClickableViews() {
        ViewGroup container = this.adView;
        clickableViews.clear();
        if (1 == this.clickMode || 4 == this.clickMode || 2 == this.clickMode) {
            if (iconImage != null) {
                clickableViews.add(iconImage);
            }

            if (socialContextView != null) {
                clickableViews.add(socialContextView);
            }

            if (mainImage != null) {
                clickableViews.add(mainImage);
            }

            // Title and body text become clickable only for layout type 23.
            if (layoutType == 23) {
                if (bodyText != null) {
                    clickableViews.add(bodyText);
                }

                if (titleText != null) {
                    clickableViews.add(titleText);
                }
            }
        }

        if (this.clickMode == 2) {
            clickableViews.add(container);
        } else if (this.clickMode == 3) {
            // In mode 3 the container gets the listener without joining clickableViews, so onClick
            // treats its clicks as a close rather than an ad click; resetState detaches this
            // listener separately.
            container.setOnClickListener(this);
        }

        Iterator iterator = this.clickableViews.iterator();

        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            view.setOnClickListener(this);
        }

    }

    /**
     * Returns the holder to its unbound state: it detaches listeners, clears the per-ad lists and
     * fields, removes views added for the previous ad and makes hidden slots visible again.
     */
    public final void resetState() {
        adView.setVisibility(View.VISIBLE);

        if (adPresenter != null) {
            // An ImageAd presenter receives socialContextView before the presenter and that view
            // are dropped below.
            if (adPresenter instanceof ImageAd) {
                ((ImageAd) adPresenter).attachView(socialContextView);
            }
            adPresenter.debugCheck();
        }

        adPresenter = null;
        layoutType = 0;
        clickMode = 5;
        imageLoadListener = null;
        // Listeners must be detached before the list is cleared; otherwise the old views would
        // keep calling onClick.
        Iterator iterator = clickableViews.iterator();

        while (iterator.hasNext()) {
            View view = (View) iterator.next();
            view.setOnClickListener(null);
        }

        clickableViews.clear();
        trackedViews.clear();
        clickListenersAttached = false;
        imageLoadCount = 0;
        socialContextView = null;
        iconImage = null;

        if (advertiserView != null) {
            advertiserView.setOnClickListener(null);
        }

        starRatingView = null;
        ready = false;
        // The price view is detached from whichever parent holds it, so the next ad can add a new
        // one.
        if (priceView != null) {
            ViewParent parent = priceView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(priceView);
            }

            adView.removeView(priceView);
            priceView = null;
        }

        if (footerContainer != null) {
            footerContainer.removeAllViews();
        }

        if (footerContainer != null) {
            footerContainer.setVisibility(View.VISIBLE);
        }

        if (headerContainer != null) {
            headerContainer.removeAllViews();
        }

        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
        }

        if (mediaContainer != null) {
            mediaContainer.setVisibility(View.VISIBLE);
        }

        if (callToActionView != null) {
            callToActionView.setVisibility(View.VISIBLE);
        }

        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }

        overlayViews.clear();
        adView.setOnClickListener(null);
        // The sponsored view keeps this listener after a reset, so its close behaviour stays in
        // place between ads.
        if (sponsoredView != null) {
            sponsoredView.setOnClickListener(this);
        }

        pendingViews.clear();
    }

    /**
     * Cancels image loads for the icon and main image, ignoring errors, then resets. Hiding comes
     * last because resetState makes the ad view visible again.
     */
    public final void dismiss() {
        Context context = adView.getContext();

        try {
            if (iconImage != null && context != null) {
                ImageLoader.clear(context, iconImage);
            }

            if (mainImage != null && context != null) {
                ImageLoader.clear(context, mainImage);
            }
        } catch (Exception e) {
            // ignore
        }

        resetState();
        adView.setVisibility(View.GONE);
    }

    /**
     * Forwards the ad click to the star-rating view if there is one, otherwise to the advertiser
     * view, and then cancels the presenter's timeout.
     */
    public final void performAdClick() {
        if (starRatingView != null) {
            if (starRatingView != null) {
                starRatingView.performClick();
            }
        } else if (advertiserView != null) {
            if (advertiserView != null) {
                advertiserView.performClick();
            }
        }

        if (this.adPresenter != null) {
            this.adPresenter.cancelTimeout();
        }

    }

    /**
     * Text direction 5 is View.TEXT_DIRECTION_LOCALE, so the text follows the locale's direction.
     * A null view is ignored.
     */
    public final void setTextSafely(TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setTextDirection(5);
        }

        if (textView != null) {
            textView.setText(text);
        }

    }

    /**
     * Builds layout params of the parent's own type so the parent accepts them. LinearLayout and
     * FrameLayout children are centered, and any other parent gets plain params with no gravity.
     */
    public final android.view.ViewGroup.LayoutParams createLayoutParams(ViewGroup viewGroup, int viewWidth, int viewHeight) {
        ViewGroup.LayoutParams params;
        if (viewGroup instanceof LinearLayout) {
            params = new LinearLayout.LayoutParams(viewWidth, viewHeight);
            ((LinearLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else if (viewGroup instanceof RelativeLayout) {
            params = StringUtils3.createCenteredParams(viewWidth, viewHeight, 13);
        } else if (viewGroup instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else {
            params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        }

        return params;
    }

    /**
     * Receives loadImage's outcome: true once an image is shown, false after the retries run out.
     */
    public interface ImageLoadListener {

        void onImageLoaded(ImageView imageView, boolean success);
    }
}
