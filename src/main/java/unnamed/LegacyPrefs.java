/*
 * Stores preferences in an MMKV instance while a second MMKV store, opened lazily through
 * getTypeStore, keeps an int type code per key (1 long, 2 int, 3 boolean, 4 float, 5 string, 6
 * string set). The object is both the preferences and its own editor. Each put, remove and clear
 * touches the type store first and the value store second. getAll reads each key's code back to
 * pick the matching typed getter, so values keep their original type.
 */
package unnamed;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

/**
 * SharedPreferences and editor backed by MMKV.
 * The type of every stored value is recorded in a companion MMKV store ("...type")
 * so that getAll() can read each value back with its original type.
 */
public final class LegacyPrefs extends BasePreferences {

    /**
     * Value store holding the actual preference values; getPreferences hands it out directly.
     */
    public final MMKV mmkv;
    /**
     * Cached editor of the type store, created on first use by getTypeEditor and reused
     * afterwards.
     */
    public SharedPreferences.Editor typeEditor;
    /**
     * Holds one int type code per key of mmkv; stays null until getTypeStore opens it.
     */
    public MMKV typeStore;
    public SharedPreferences delegate;

    public LegacyPrefs(String filename, final int mode) {
        super(filename);
        // An empty filename selects the default MMKV instance instead of a named one; a null
        // result from either call throws.
        MMKV created = (filename.length() == 0
                ? MMKV.defaultMMKV(2, null)  // default MMKV ID
                : MMKV.mmkvWithID(filename, 2)
                );
        if (created == null) {
            throw new IllegalStateException("Required value was null.");
        }
        mmkv = created;
        mmkv.mmapID();
        delegate = mmkv; // MMKV进行修改和获取时，注意Key必须保持与typeSP同步
    }

    @Override
    public void apply() {
        // The type editor is applied before the value store, so type codes are written ahead of
        // the values they describe.
        getTypeEditor().apply();
        mmkv.apply();
    }

    @Override
    public SharedPreferences.Editor clear() {
        // 注意删除时的顺序
        getTypeEditor().clear();
        mmkv.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // Uses apply on both stores, the same as apply(), and returns true without checking any
        // result.
        getTypeEditor().apply();
        mmkv.apply();
        return true;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> same;

        // When MMKV returns no key array, an empty map is returned.
        String[] allKeys = mmkv.allKeys();
        if (allKeys != null) {

            Collection<Pair<String, Object>> tempLs = new ArrayList<>();    // temp Pair
            for (String key : allKeys) {

                Pair<String, Object> pair = null;

                // A key with no recorded type reads back -1, which matches no case, so it is left
                // out of the result; for example, a value written straight to mmkv without going
                // through these put methods never appears in getAll.
                final int keyType = getTypeStore().getInt(key, -1);
                switch (keyType) {
                    case 1:
                        pair = new Pair<String, Object>(key, mmkv.getLong(key, 0L));
                        break;

                    case 2:
                        pair = new Pair<String, Object>(key, mmkv.getInt(key, 0));
                        break;

                    case 3:
                        pair = new Pair<String, Object>(key, mmkv.getBoolean(key, false));
                        break;

                    case 4:
                        pair = new Pair<String, Object>(key, mmkv.getFloat(key, 0f));
                        break;

                    case 5: {
                        // missing values are skipped
                        String stringValue = mmkv.getString(key, null);
                        if (stringValue != null) {
                            pair = new Pair<String, Object>(key, stringValue);
                        }
                        break;
                    }

                    case 6: {
                        // missing values are skipped
                        Set<String> setValue = mmkv.getStringSet(key, null);
                        if (setValue != null) {
                            pair = new Pair<String, Object>(key, setValue);
                        }
                        break;
                    }
                }

                if (pair != null) {
                    tempLs.add(pair);
                }
            }

            same = _Maps.toMap(tempLs);
        } else {
            same = new LinkedHashMap<>();
        }

        return same;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 3);
        mmkv.putBoolean(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 4);
        mmkv.putFloat(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 2);
        mmkv.putInt(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 1);
        mmkv.putLong(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 5);
        // Code 5 is recorded even for a null value; getAll skips the key whenever getString yields
        // null.
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        // 注意添加时的顺序
        getTypeEditor().putInt(key, 6);
        // Code 6 is recorded even for a null set; getAll skips the key whenever getStringSet
        // yields null.
        mmkv.putStringSet(key, values);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // 注意删除时的顺序
        getTypeEditor().remove(key);
        // The type code is dropped before the value, matching the order used by clear.
        mmkv.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor edit() {
        // this object is its own editor
        return this;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Reads through the returned object go straight to the value store and ignore the type
        // codes.
        return delegate;
    }

    /**
     * Lazily creates one editor on the type store; every put, remove, clear and apply goes through
     * this same instance.
     */
    public final SharedPreferences.Editor getTypeEditor() {
        SharedPreferences.Editor editor = typeEditor;
        if (editor == null) {
            editor = getTypeStore().edit();
            typeEditor = editor;
        }
        return editor;
    }

    public final MMKV getTypeStore() {
        MMKV store = typeStore;
        if (store == null) {
            // The type store's ID is the value store's ID plus the suffix "...type", so each value
            // store gets its own companion store.
            store = MMKV.mmkvWithID(mmkv.mmapID() + "...type", 2);
            typeStore = store;
            if (store == null) {
                throw new IllegalStateException("Required value was null.");
            }
        }
        return store;
    }

    // change listeners are not supported
    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {}

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {}
}
