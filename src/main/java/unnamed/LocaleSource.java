/*
 * Indexed view of locales by position, plus the underlying locale object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSource {
    int size();
    Locale get(int index);
    Object getLocaleObject();
}
