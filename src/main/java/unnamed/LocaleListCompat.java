package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * An ordered list of {@link Locale} items, backed by {@link android.os.LocaleList} on API
 * level 24 and higher and by a fallback implementation below that.
 */
public final class LocaleListCompat {

    /**
     * Public constant with value 0.
     */
    public static final int ZERO_VALUE = 0;

    public LocaleSource impl;

    static {
        // Builds an empty list once when the class is loaded.
        forLocales();
    }

    public LocaleListCompat(LocaleSource impl) {
        this.impl = impl;
    }

    /**
     * Returns a new LocaleListCompat from the given list of Locales.
     */
    public static LocaleListCompat forLocales(Locale... list) {
        // android.os.LocaleList exists only from API 24, so older devices keep the same locale
        // array in the fallback implementation.
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList newList = new LocaleList(list);
            return new LocaleListCompat(new LocaleListWrapper(newList));
        } else {
            return new LocaleListCompat(new LocaleListFallback(list));
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashing both go through impl, so equals and hashCode stay consistent.
        return other instanceof LocaleListCompat
                && impl.equals(((LocaleListCompat) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
