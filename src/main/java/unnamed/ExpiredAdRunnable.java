/*
 * Runnable that tells the ad's listener the ad has expired, then has the ad run its own expiration
 * handling.
 */
package unnamed;

import java.util.Objects;

public class ExpiredAdRunnable implements Runnable {
    public final ExpiringAd ad;

    public ExpiredAdRunnable(ExpiringAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        this.ad.getAdListener().onAdExpired();
        ExpiringAd expiredAd = this.ad;
        Objects.requireNonNull(expiredAd);
        expiredAd.handleExpiration();
    }
}
