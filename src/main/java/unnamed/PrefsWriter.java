/*
 * Saves the owner's string list into SharedPreferences as one string under its key, with each item
 * followed by the separator. The list's lock is held while the string is built and committed.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsWriter implements Runnable {

    public final PersistentStringList owner;

    public PrefsWriter(PersistentStringList owner) {
        this.owner= owner;
    }

    @Override
    public void run() {
        SharedPreferences preferences;
        PersistentStringList list = this.owner;
        synchronized (list.items) {
            preferences = list.preferences;
            SharedPreferences.Editor edit = preferences.edit();
            String key = list.key;
            StringBuilder sb = new StringBuilder();
            for (String item : list.items) {
                sb.append(item);
                sb.append(list.separator);
            }
            // commit writes synchronously, so run blocks until the save finishes. For example,
            // items a and b with separator ";" give "a;b;", and an empty list gives "".
            edit.putString(key, sb.toString()).commit();
        }
    }
}
