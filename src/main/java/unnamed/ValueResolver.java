/*
 * Resolves a country string by trying three sources in order: the country already held by
 * GeoIpLocator, then the SIM country, then the locale country, the last two read through the app
 * context. The static initializer registers a derived string with StringRegistry once, when the
 * class is loaded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

public final class ValueResolver {
    public static final ValueResolver INSTANCE = null;

    static {
        // Shifts each character of the encoded string down by 10 and joins the result
        Collection<Character> collection = new ArrayList<>("V`XRV_rVV_XYV[GG".length());
        for (int i = 0; i < "V`XRV_rVV_XYV[GG".length(); i++) {
            collection.add((char) ("V`XRV_rVV_XYV[GG".charAt(i) - 10));
        }
        StringRegistry.register(CollectionUtils.joinToString(collection, "", null, null, 0, null, null, 62));
    }

    public static final String resolveValue() {
        GeoIpLocator locator = GeoIpLocator.INSTANCE;
        String country = GeoIpLocator.country;
        // TextUtils.isEmpty treats both null and "" as empty, so each fallback runs only when the
        // source before it gave nothing.
        if (TextUtils.isEmpty(country)) {
            Context context = AppEnvironment.appContext;
            NullChecks.checkNotNull(context);
            country = ScreenUtils.getSimCountry(context);
        }
        if (TextUtils.isEmpty(country)) {
            Context context = AppEnvironment.appContext;
            NullChecks.checkNotNull(context);
            country = ScreenUtils.getLocaleCountry(context);
        }

        // If all three sources are empty, whatever the locale lookup returned is passed through
        // unchanged, which may be null or empty.
        return country;
    }
}
