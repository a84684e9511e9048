/*
 * Starts file downloads into one shared cache directory, which is chosen once when the class
 * loads, and avoids starting a second download for the same URL.
 */
package unnamed;

import android.content.Context;

import com.android.absbase.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

/**
 * 下载器管理
 */
public final class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();
    public static final String TAG = DownloadManager.class.getName();
    public static final String cacheDir;

    static {
        // Class loading fails with a NullPointerException if the app context has not been set
        // before first use.
        Context context = Objects.requireNonNull(AppEnvironment.appContext);
        String path = null;
        // Prefer the external cache directory; fall back to the internal files directory.
        if (FileUtils.hasExternalStorage()) {
            File dir = FileUtils.ExternalStorage.getDir(context, "cache", false);
            if (dir != null) {
                path = dir.getAbsolutePath();
            }
        }
        if (path == null) {
            path = context.getFilesDir().getAbsolutePath() + File.separator + "cache";
        }
        cacheDir = path;
    }

    /**
     * 对外下载接口
     */
    public static TaskInfo download(DownloadManager manager, String url, TaskListener taskListener, int retry) {
        // A blank or whitespace-only URL skips everything, and the method returns null.
        String trimmed = StringExtensions.trim(url).toString();
        TaskInfo task = null;
        if (trimmed != null && trimmed.length() != 0) {
            boolean ready = false;
            try {
                StorageGuard.check();
                ready = true;
            } catch (Exception e) {
                // Outside debuggable builds a failed storage check is swallowed and null is
                // returned; in debuggable builds it is rethrown.
                if (AppEnvironment.isDebuggable()) {
                    throw e;
                }
            }
            if (ready) {
                // The file name comes from hashing the trimmed URL, with the current time in
                // milliseconds as the fallback when hashing returns null.
                String fileName = Md5Utils.md5(trimmed, null, 2);
                if (fileName == null) {
                    fileName = String.valueOf(System.currentTimeMillis());
                }
                task = new TaskInfo(trimmed, cacheDir, fileName);
                DownloadRegistry registry = DownloadRegistry.Holder.registry;
                ListenerWrapper callback = new ListenerWrapper(taskListener);
                Objects.requireNonNull(registry);
                HashMap<String, DownloadTask> tasks = DownloadRegistry.tasks;
                // Running tasks are keyed by URL, so a request for a URL that is already
                // downloading only adds its listener to that task. If the file already exists, no
                // task starts and the listener gets no call, but the returned TaskInfo still
                // points at that file.
                DownloadTask running = tasks.get(task.url);
                if (running == null) {
                    // Start a new download only if the file is not on disk yet.
                    if (!new File(task.saveDir, task.fileName).exists()) {
                        FileDownloadTask newTask = new FileDownloadTask(task, new TaskCallback(callback, task));
                        tasks.put(task.url, newTask);
                        newTask.start();
                    }
                } else {
                    running.addListener(callback);
                }
            }
        }
        return task;
    }
}
