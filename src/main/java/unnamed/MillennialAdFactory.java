/*
 * Lazily created singleton that wraps the Millennial Media static factories. It creates either an
 * inline ad attached to a parent ViewGroup or an interstitial ad for an ad space id, and creation
 * errors reach the caller as MMException.
 */
package unnamed;

import android.view.ViewGroup;

import com.millennialmedia.InlineAd;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;

public class MillennialAdFactory {
    public static MillennialAdFactory instance;
    
    public static MillennialAdFactory getInstance(){
        if ( instance == null )
            instance = new MillennialAdFactory();
        return instance;
    }

    public InlineAd createInlineAd(String adSpaceId, ViewGroup parent) throws MMException {
        return InlineAd.createInstance(adSpaceId, parent);
    }

    public InterstitialAd createInterstitialAd(String adSpaceId) throws MMException {
        return InterstitialAd.createInstance(adSpaceId);
    }
}
