/*
 * Requests a Facebook native ad and reports the outcome to an ActionBase.ActionListener, using
 * Smaato error codes for failures. loadAd checks the config, sets the Facebook application id and
 * wraps a new NativeAd in NativeAdListener2. It then calls load, which registers the wrapper as
 * the ad's listener before starting the request. On success the wrapper copies the title, body,
 * star rating, images and call to action into an AdPayload; Facebook errors are mapped to
 * ErrorCode values. execute destroys the ad held by the current wrapper, and loadAd calls it
 * itself when setup throws.
 */
package unnamed;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.smaato.soma.ErrorCode;

public class NativeAdLoader extends ActionBase {

  /**
   * Stays null until loadAd gets a valid config, so execute has nothing to destroy before that.
   */
  public NativeAdListener2 adListener;

  public ActionBase.ActionListener listener;


  @Override
  public void execute() {
    // Destroys the ad from the most recent successful setup, and any exception thrown while
    // destroying it is swallowed.
    try {
      if (adListener != null && adListener.nativeAd != null) {
        adListener.nativeAd.destroy();
      }
    } catch (Exception e1) {
      // failures while releasing the ad are ignored
    }
  }

  /**
   * Requests a Facebook native ad for the placement in the given config and
   * reports the result to the listener.
   *
   * @param context  The context of the ad request.
   * @param listener Receives the loaded ad or the error.
   * @param data     Holds the application id and the placement id.
   */
  public void loadAd(Context context, ActionBase.ActionListener listener, AdConfig data) {
    try {
      this.listener = listener;
      boolean valid = false;
      try {
        // A null config, a null or empty placement id, or an exception while reading them leaves
        // valid false, which leads to a configuration error.
        valid = data != null && data.placementId != null && !data.placementId.isEmpty();
      } catch (Exception ignored) {
      }
      if (valid) {
        FacebookSdk.setApplicationId(data.appId);
        adListener = new NativeAdListener2(context, new NativeAd(context, data.placementId), listener);
        adListener.load();
      } else {
        listener.onError(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
        return;
      }
    } catch (final NoClassDefFoundError error) {
      listener.onError(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
      execute();
    } catch (final Exception exception) {
      listener.onError(ErrorCode.ADAPTER_CONFIGURATION_ERROR);
      execute();
    }
  }

  public static class NativeAdListener2 implements AdListener {
    public final NativeAd nativeAd;
    public final ActionBase.ActionListener listener;

    public NativeAdListener2(Context context, NativeAd nativeAd, ActionBase.ActionListener listener) {
      context.getApplicationContext();
      this.nativeAd = nativeAd;
      this.listener = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
      listener.onAdClicked();
    }

    @Override
    public void onAdLoaded(Ad ad) {
      NativeAd nativeAd = this.nativeAd;
      // Accepts the callback only for the ad this wrapper created and only once that ad reports
      // itself loaded; otherwise the listener gets NETWORK_INVALID_STATE and no payload.
      if ( nativeAd == null || !nativeAd.equals(ad) || !nativeAd.isAdLoaded()) {
        listener.onError(ErrorCode.NETWORK_INVALID_STATE);
        return;
      }

      // collect the ad's texts and images for the listener
      AdPayload adPayload = new AdPayload();
      nativeAd.unregisterView();
      NativeAd.Rating rating = nativeAd.getAdStarRating();
      // The rating field is added only when the ad supplies a rating.
      if(rating != null)
      {
      adPayload.fields.put(3, new StatusException(0, 3, String.valueOf(toStarRating(rating))));}

      AdCreative adCreative = new AdCreative(0, nativeAd.getAdTitle());
      adPayload.creatives.add(adCreative);
      adPayload.addItem(new AdItem(0, 3, getCoverImageUrl()));
      adPayload.addItem(new AdItem(0, 1, getIconUrl()));
      adPayload.fields.put(2, new StatusException(0, 2, getBody()));
      adPayload.fields.put(12, new StatusException(0, 12, nativeAd.getAdCallToAction()));
      // The payload also carries the NativeAd object itself.
      adPayload.payloadObject = nativeAd;
      listener.onNativeAdLoaded(adPayload);
    }

    @Override
    public void onError(Ad ad, AdError error) {
      // Only NO_FILL and INTERNAL_ERROR, matched by their numeric codes, get their own codes; a
      // null error or any other code becomes UNSPECIFIED.
      if (error == null) {
        listener.onError(ErrorCode.UNSPECIFIED);
      } else if (error.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
        listener.onError(ErrorCode.NETWORK_NO_FILL);
      } else if (error.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
        listener.onError(ErrorCode.NETWORK_INVALID_STATE);
      } else {
        listener.onError(ErrorCode.UNSPECIFIED);
      }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
      listener.onImpression();
    }


    // scales the rating to a five-star range
    public final float toStarRating(NativeAd.Rating adStarRating) {
      // Multiplies the value by 5, divides by the scale and rounds to a whole number: 4.2 on a
      // scale of 5 gives 4.0, and 7 on a scale of 10 gives 3.5, which rounds to 4.0.
      return (float) Math.round(adStarRating.getValue() * 5 / adStarRating.getScale());
    }

    public final String getIconUrl() {
      NativeAd.Image icon = nativeAd.getAdIcon();
      // Returns null when the ad has no icon; getCoverImageUrl does the same for the cover image.
      return icon == null ? null : icon.getUrl();
    }


    public final String getBody() {
      return nativeAd.getAdBody();
    }

    public void load() {
      // The listener is attached before loadAd so that the load callbacks reach this wrapper.
      nativeAd.setAdListener(this);
      nativeAd.loadAd();
    }

    public final String getCoverImageUrl() {
      NativeAd.Image image = nativeAd.getAdCoverImage();
      return image == null ? null : image.getUrl();
    }
  }
}
