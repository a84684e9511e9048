/*
 * Records uncaught exceptions to timestamped log files, then passes the crash on. getInstance
 * builds one shared handler from the application context. On a crash, uncaughtException lets the
 * optional callback drop it, then writes a file in an external-storage crash directory containing
 * app and device info, the stack trace and a logcat dump. Last, it forwards the crash to the
 * previous handler or the default captured at class load, and kills the process if neither
 * applies. Nothing here installs the handler or sets callback and previousHandler; those are
 * public fields a caller fills in.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.android.absbase.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    /**
     * filterCrash returning true drops the crash before any file is written. onCrash runs after
     * logging; if it returns true, the crash is neither forwarded nor kills the process.
     */
    public interface CrashCallback {
        boolean onCrash(Thread crashedThread, Throwable throwable);

        boolean filterCrash(Thread crashedThread, Throwable throwable);
    }

    public static final String TAG = CrashHandler2.class.getName();
    public static volatile CrashHandler2 instance;
    /**
     * Captured once when the class loads. It is the fallback when previousHandler is unset or
     * points at this handler.
     */
    public static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public static volatile String lineSeparator;
    public volatile PackageInfo packageInfo;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The pattern
     * contains no spaces or colons, so its output can be used directly as a file name.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        }
    };
    /**
     * The -d flag makes logcat dump its current buffer and exit rather than stream, so the read
     * loop reaches end of stream.
     */
    public static final String[] LOGCAT_COMMAND = new String[]{"logcat", "-d"};

    public final Context context;
    public volatile CrashCallback callback;
    public volatile Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Uses double-checked locking on the volatile field. Once the instance exists, the context
     * passed on later calls is ignored.
     */
    public static CrashHandler2 getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashHandler2.class) {
                if (instance == null) {
                    instance = new CrashHandler2(context);
                }
            }
        }
        return instance;
    }

    public CrashHandler2(Context context) {
        // Holds the application context so the singleton never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static String getTimestamp() {
        return dateFormat.get().format(new Date(System.currentTimeMillis()));
    }

    @Override
    public void uncaughtException(Thread t, Throwable throwable) {
        // The volatile field is read once, so filterCrash and onCrash are asked of the same object
        // even if the field changes meanwhile.
        CrashCallback crashCallback = callback;
        if (crashCallback != null && crashCallback.filterCrash(t, throwable)) {
            return;
        }
        BufferedWriter writer = null;
        // With no usable directory, the file is skipped but the crash is still handled below.
        File dir = getCrashDirectory();
        if (dir != null) {
            File crashFile = new File(dir, getTimestamp() + ".log");
            try {
                writer = new BufferedWriter(new FileWriter(crashFile));
                writer.write("\t\n==================BasicInfo==================\t\n");
                writeBasicInfo(writer);
                writer.write(Log.getStackTraceString(throwable));
                // Flushing here puts the info and stack trace on disk before the logcat dump,
                // which can be long.
                writer.flush();
                writeLogcat(writer);
            } catch (IOException e) {
                throwable.getMessage();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }
        if (throwable != null && (throwable instanceof OutOfMemoryError)) {
            OutOfMemoryError error = (OutOfMemoryError) throwable;
            // After an out-of-memory error, garbage collection is requested twice before the
            // callback and the chained handler run.
            System.gc();
            System.gc();
        }
        if (crashCallback != null && crashCallback.onCrash(t, throwable)) {
            return;
        }
        try {
            // Never chooses this handler, which would recurse. If the chosen handler returns, this
            // method returns without killing the process. If it throws an Exception, the process
            // is killed below. Any other Throwable kills the process and is rethrown.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = previousHandler;
            if (uncaughtExceptionHandler == null || uncaughtExceptionHandler == this) {
                uncaughtExceptionHandler = defaultHandler;
            }
            if (uncaughtExceptionHandler != null && uncaughtExceptionHandler != this) {
                uncaughtExceptionHandler.uncaughtException(t, throwable);
                return;
            }
        } catch (Exception e3) {
        } catch (Throwable th) {
            killProcessAndExit();
            throw th;
        }
        killProcessAndExit();
    }

    /**
     * Returns the crash directory under external storage, creating it as needed. Returns null when
     * storage is not writable or a directory cannot be made.
     */
    public final File getCrashDirectory() {
        Context context = this.context;
        String path = null;
        if (FileUtils.isExternalStorageWritable()) {
            File cacheDir;
            synchronized (StorageDirs.ExternalStorage.class) {
                String packageName = "" + context.getPackageName();
                File dataDir = StorageDirs.ExternalStorage.dataDir;
                File filesDir = new File(new File(dataDir, packageName), "files");
                cacheDir = new File(filesDir, "cache");
                if (!filesDir.exists()) {
                    try {
                        // A .nomedia file stops media scanners from indexing the tree. It is only
                        // tried when the files directory is first created, and failure is ignored.
                        new File(dataDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                    }
                    if (!filesDir.mkdirs()) {
                        cacheDir = null;
                    }
                }
                if (cacheDir != null && !cacheDir.exists() && !cacheDir.mkdirs()) {
                    String message = "Unable to create external media directory " + cacheDir;
                    cacheDir = null;
                }
            }
            if (cacheDir != null) {
                path = cacheDir.getAbsolutePath();
            }
        }
        if (path != null) {
            File crash = new File(path + File.separator + "crash");
            // A regular file sitting at the crash path is deleted and replaced by a directory. The
            // shared lock keeps two threads from doing this at once.
            if (!crash.exists() || !crash.isDirectory()) {
                synchronized (StorageDirs.lock) {
                    if (!crash.isDirectory()) {
                        FileUtils.delete(crash);
                        crash.mkdirs();
                    } else if (!crash.exists()) {
                        crash.mkdirs();
                    }
                }
            }
            path = crash.getAbsolutePath();
        }
        if (path == null) {
            return null;
        }
        // Final guard: a file in the way is removed and a missing directory is created. Null comes
        // back only if that creation fails.
        File dir = new File(path);
        if (dir.isFile()) {
            FileUtils.delete(dir);
        }
        if (!dir.exists()) {
            return dir.mkdirs() ? dir : null;
        }
        return dir;
    }

    /**
     * The limit is checked before each append, so the dump can run one line past 200000
     * characters. Any failure, including starting logcat, is swallowed, and whatever was read is
     * still written. The reader is closed and the process destroyed on both paths.
     */
    public final void writeLogcat(Writer writer) throws IOException {
        Process process = null;
        StringBuilder log = new StringBuilder();
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(LOGCAT_COMMAND);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (log.length() >= 200000) {
                    break;
                } else {
                    log.append(line);
                    // Looked up once and cached in a static field.
                    if (lineSeparator == null) {
                        lineSeparator = System.getProperty("line.separator");
                    }
                    log.append(lineSeparator);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e2) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        writer.write(log.toString());
    }

    /**
     * Package info is fetched lazily, once, under this object's monitor. If the lookup fails, both
     * version fields print as null. Each line ends with a tab and a newline, like the header.
     */
    public final void writeBasicInfo(Writer writer) throws IOException {
        if (packageInfo == null) {
            synchronized (this) {
                if (packageInfo == null) {
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        String version = "APP_VERSION:" + (packageInfo != null ? packageInfo.versionName : null) + "|" + (packageInfo != null ? packageInfo.versionCode : null) + "\t\n";
        writer.write(version);
        writer.write("PHONE_MODEL:" + Build.MODEL + "\t\n");
        writer.write("ANDROID_SDK:" + Build.VERSION.SDK + "|" + Build.VERSION.SDK_INT + "\t\n");
        writer.write("PROCESS:" + android.os.Process.myPid() + "\t\n");
        writer.write(getTimestamp() + "\t\n");
    }

    public static void killProcessAndExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exits with status 10 after the kill call.
        System.exit(10);
    }
}
