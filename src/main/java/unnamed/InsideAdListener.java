/*
 * Bridges a MoPub interstitial's callbacks to the ad object that wraps it. Load, failure, show,
 * click and dismissal events are forwarded to the outside ad, and the inside-load hooks read
 * response details only when that ad has debug enabled. On failure the interstitial is detached
 * and destroyed before the reason is reported. On dismissal the outside ad is told it closed and
 * is then torn down.
 */
package unnamed;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.network.AdResponse;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class InsideAdListener extends MoPubInterstitial.InsideInterstitialAdListener {
  /**
   * The wrapping ad that receives every forwarded event and whose debug flag and tag the hooks
   * read.
   */
  public final MopubInterstitialAd outside;
  /**
   * The MoPub interstitial whose events arrive here; it is handed to the outside ad on load and
   * destroyed on failure.
   */
  public final MoPubInterstitial inside;

  public InsideAdListener(MopubInterstitialAd outside, MoPubInterstitial inside) {
    this.outside = outside;
    this.inside = inside;
  }

  @Override
  public Long getAdTimeoutMillis(AdResponse adResponse, Integer adTypeOverride) {
    // Supplies no timeout value of its own for any response or type override.
    return null;
  }

  @Override
  public void onInsideLoadFail(AdResponse adResponse, MoPubErrorCode error) {
    super.onInsideLoadFail(adResponse, error);
    if (this.outside.debugEnabled) {
      // adResponse may be null, so each read from it is guarded and the class name falls back to
      // null.
      String baseClassName = adResponse != null ? adResponse.getBaseAdClassName() : null;
      if (adResponse != null) {
        adResponse.getServerExtras();
      }

      String tag = this.outside.tag;
      String message = "inside load fail: baseClassName: " + baseClassName + ", " + error;
    }
  }

  @Override
  public void onInsideLoaded(AdResponse adResponse) {
    super.onInsideLoaded(adResponse);
    if (this.outside.debugEnabled) {
      if (adResponse != null) {
        adResponse.getBaseAdClassName();
      }

      if (adResponse != null) {
        adResponse.getServerExtras();
      }

      String tag = this.outside.tag;
    }
  }

  @Override
  public void onInsideLoad(AdResponse adResponse) {
    super.onInsideLoad(adResponse);
    if (this.outside.debugEnabled) {
      if (adResponse != null) {
        adResponse.getBaseAdClassName();
      }

      Map<String, String> serverExtras;
      if (adResponse != null) {
        serverExtras = adResponse.getServerExtras();
      } else {
        serverExtras = null;
      }

      String tag = this.outside.tag;
      if (serverExtras != null) {
        Set<Map.Entry<String, String>> entries = serverExtras.entrySet();
        if (entries != null) {
          // Formats each extra as "key=value".
          Collection<String> extrasList = new ArrayList<>(Threads.ฑห(entries, 10));
          for (Map.Entry<String, String> entry : entries) {
            extrasList.add(entry.getKey() + "=" + entry.getValue());
          }

          CollectionUtils.joinToString(extrasList, null, null, null, 0, null, null, 63);
        }
      }
    }
  }

  @Override
  public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    this.outside.onLoaded(this.inside);
  }

  @Override
  public void onInterstitialFailed(MoPubInterstitial interstitial,
      MoPubErrorCode errorCode) {
    // Clearing the listener before destroy keeps later callbacks from this interstitial from
    // reaching this object; only then is the failure passed on.
    this.inside.setInterstitialAdListener(null);
    this.inside.destroy();
    AdBase ad = this.outside;
    String reason = errorCode.toString();
    // If the error code's text is null, "unknown" is reported as the reason instead.
    if (reason == null) {
      reason = "unknown";
    }

    ad.onLoadFailed(reason);
  }

  @Override
  public void onInterstitialShown(MoPubInterstitial interstitial) {
    this.outside.show2();
  }

  @Override
  public void onInterstitialClicked(MoPubInterstitial interstitial, String clickthroughUrl) {
    this.outside.handleClick();
  }

  @Override
  public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    // The close callback runs before destroy2 tears the outside ad down.
    this.outside.onClosed();
    this.outside.destroy2();
  }

}
