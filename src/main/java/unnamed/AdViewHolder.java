/*
 * Base holder for the parts of one native ad layout. It keeps the root ad container plus named
 * slots for its title, body, icon, media, rating, call-to-action and the containers that group
 * them.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.absbase.ui.view.RatingBar;

public abstract class AdViewHolder {
    public final ViewGroup adView;

    public ViewGroup actionContainer;

    public View adChoicesView;

    public View advertiserView;

    public View callToActionView;

    public View closeButton;

    public ImageView iconImage;

    public View priceView;

    public RatingBar ratingBar;

    public ViewGroup storeContainer;

    public View sponsoredView;

    public TextView titleText;

    public ViewGroup headerContainer;

    public ImageView mainImage;

    public ViewGroup mediaContainer;

    public View starRatingView;

    public View socialContextView;

    public TextView bodyText;

    public ViewGroup footerContainer;

    public ViewGroup overlayContainer;

    /**
     * Only adView is fixed here. Every other slot starts null and must be assigned afterwards, so
     * code reading a slot has to allow for null.
     */
    public AdViewHolder(ViewGroup adView) {
        // Rejects a null root at once, so adView can be used without further checks.
        Checks.checkNotNullParameter(adView, "adView");
        this.adView = adView;
    }
}
