/*
 * Decides whether GDPR consent is enough. A disabled or unknown status from Threads.สณ counts as
 * consent, and an empty result from Threads.ฒฒ refuses it. Otherwise the answer depends on
 * Threads.อ and on purpose checks.
 */
package unnamed;

import android.content.Context;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.internal.requests.gdprutils.SubjectToGdpr;

public class GdprConsentChecker {

    public static boolean hasValidConsent(Context context) {
        if (isGdprDisabledOrUnknown(context)) {
            return true;
        }
        final String consentPurpose = Threads.ฒฒ(context);
        if (consentPurpose.length() == 0) {
            return false;
        }
        if (!Threads.อ(context)) {
            return true;
        }
        // Both checks must pass; the vendor variant below also requires ฝร to pass for 3.
        return Threads.ฝร(context, 1) && Threads.ฮฦ(context, 82);
    }

    public static boolean isGdprDisabledOrUnknown(Context context) {
        // สณ is called once for each comparison, so it may be evaluated twice.
        return SubjectToGdpr.CMPGDPRDisabled.getValue().equals(Threads.สณ(context)) || SubjectToGdpr.CMPGDPRUnknown.getValue().equals(Threads.สณ(context));
    }

    public static boolean hasValidConsentWithVendors(Context context) {
        if (isGdprDisabledOrUnknown(context)) {
            return true;
        }
        final String consentPurpose = Threads.ฒฒ(context);
        if (consentPurpose.length() == 0) {
            return false;
        }
        if (!Threads.อ(context)) {
            return true;
        }
        return Threads.ฝร(context, 1) && Threads.ฝร(context, 3) && Threads.ฮฦ(context, 82);
    }

}
