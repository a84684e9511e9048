/*
 * Adapts an android.os.LocaleList to LocaleSource by delegating get, size, hashCode and toString
 * to it.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleSource {

    public final LocaleList localeList;

    public LocaleListWrapper(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public boolean equals(Object other) {
        // The comparison is against the other source's underlying locale object. A
        // non-LocaleSource argument throws ClassCastException, and null throws
        // NullPointerException.
        return localeList.equals(((LocaleSource) other).getLocaleObject());
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public Object getLocaleObject() {
        return localeList;
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }
}
