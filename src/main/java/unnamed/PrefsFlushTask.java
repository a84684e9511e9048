/*
 * Replaces a SharedPreferences file's contents with the entries held by an AdRequestSource,
 * holding that source's lock while it reads them. Every existing key is cleared, entries marked
 * skip are left out, and only String, Long, Integer and Boolean values are written. Values of any
 * other type are dropped.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences同步任务，负责将内存中的数据持久化到存储中
 */
public class PrefsFlushTask implements Runnable {
    public final AdRequestSource registry;
    public final SharedPreferences prefs;

    public PrefsFlushTask(AdRequestSource registry, SharedPreferences prefs) {
        this.registry = registry;
        this.prefs = prefs;
    }

    /**
     * 执行同步操作，将内存缓存数据写入SharedPreferences
     */
    @Override
    public void run() {
        // The lock is held for the whole copy, so the written snapshot matches one state of
        // entries for any writer that takes the same lock.
        registry.lock.lock();
        SharedPreferences.Editor editor = prefs.edit();
        // 清空原有数据
        editor.clear();

        // 批量写入新数据
        for (Map.Entry<String, AdRequestSource.PrefEntry> entry : registry.entries.entrySet()) {
            AdRequestSource.PrefEntry value = entry.getValue();
            
            // clear is part of this same edit, so a skipped entry's key is removed from the file
            // instead of keeping its old value.
            if (value.skip) continue;
            
            if (value.type == String.class) {
                editor.putString(entry.getKey(), (String) value.data);
            } else if (value.type == Long.class) {
                editor.putLong(entry.getKey(), (Long) value.data);
            } else if (value.type == Integer.class) {
                editor.putInt(entry.getKey(), (Integer) value.data);
            } else if (value.type == Boolean.class) {
                editor.putBoolean(entry.getKey(), (Boolean) value.data);
            }
        }

        // 提交更改并释放资源
        editor.apply();
        // apply writes to disk asynchronously, so the lock is released before the disk write
        // finishes.
        registry.lock.unlock();
    }
}
