/*
 * An InMobi interstitial adapter that reports ad type 144 and leaves show and load to its
 * superclass. doShow performs no action for any ad object.
 */
package unnamed;

import android.content.Context;

import com.inmobi.ads.InMobiInterstitial;

public final class InMobiInterstitialAdapter2 extends InMobiInterstitialAdapter {

  public InMobiInterstitialAdapter2(
          final Context context, InMobiSdkHelper.InMobiAdConfig adOption) {
    super(context, adOption);
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public int getAdType() {
    return 144;
  }

  @Override
  public void doLoad() {
    super.doLoad();
  }

  @Override
  public void doShow(final Object ad) {
    if (!(ad instanceof InMobiInterstitial)) return;
  }
}
