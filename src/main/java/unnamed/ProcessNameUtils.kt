/*
 * Works out the name of the running process by trying, in order, the platform API on Android 9 and
 * later, a reflective ActivityThread call, the ActivityManager list of running processes and the
 * output of ps, stopping at the first non-null name and falling back to "unknown". getProcessName
 * caches that result in a volatile field so the chain normally runs once, and isMainProcess
 * compares it with the process name declared in the application info.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.InputStreamReader

object ProcessNameUtils {

    // 缓存进程名，避免重复查询
    @Volatile
    var cachedProcessName: String? = null

    // 判断当前进程是否是主进程
    // 判定逻辑：当前进程名 == 应用默认进程名
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // If every lookup failed the name is "unknown", so the check then reports false unless the
        // declared name is that same string.
        val processName = getProcessName(context)
        return processName == context.applicationInfo.processName
    }

    // 获取当前进程名
    @JvmStatic
    fun queryProcessName(context: Context): String {
        // 方法1：Android 9.0+ 原生API
        var processName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else null

        // 方法2：反射ActivityThread，失败时返回null
        if (processName == null) {
            // Any failure, such as a missing class or method, yields null so the next method is
            // tried; a result that is not a String is also treated as null.
            processName = try {
                val activityThreadClass =
                        Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                val method = activityThreadClass.getDeclaredMethod("currentProcessName")
                method.setAccessible(true)
                val result = method.invoke(null)
                result as? String
            } catch (t: Throwable) {
                null
            }
        }

        // 方法3：ActivityManager遍历
        if (processName == null) {
            processName = try {
                val pid = android.os.Process.myPid()
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // A null list is treated as empty; if no entry has this pid, firstOrNull gives
                // null and the ps method is tried next.
                val runningProcesses = am.runningAppProcesses ?: ArrayList()
                runningProcesses.firstOrNull { it.pid == pid }?.processName
            } catch (t: Throwable) {
                null
            }
        }

        // 方法4：ps命令读取进程名
        if (processName == null) {
            var reader: BufferedReader? = null
            var process: Process? = null
            processName = try {
                val pid = android.os.Process.myPid()
                process = Runtime.getRuntime().exec("ps $pid")
                reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8), 8 * 1024)
                var line: String? = null
                // 跳过第一行，取第二行的最后一列
                if (reader.readLine() != null) {
                    line = reader.readLine()
                }
                var lastColumn: String? = null
                if (line != null) {
                    // For a row such as "u0_a12 4321 500 ... com.example.app", splitting on runs
                    // of whitespace leaves the process name as the last part.
                    val parts = line!!.split("\\s+".toRegex()).toTypedArray()
                    if (parts.isNotEmpty()) {
                        lastColumn = parts[parts.size - 1]
                    }
                }
                lastColumn
            } catch (t: Throwable) {
                null
            } finally {
                // Runs on success and failure alike, so the reader and the child process are
                // released however the parse ends.
                if (reader != null) {
                    CloseUtils.closeQuietly(reader)
                }
                try {
                    process?.destroy()
                } catch (t: Throwable) {
                    // 忽略进程销毁异常
                }
            }
        }

        // 最终兜底：返回unknown
        if (processName == null) {
            processName = "unknown"
        }

        return processName
    }

    @JvmStatic
    fun getProcessName(context: Context): String {
        val name = cachedProcessName
        // Null and empty both count as not cached, and the check is repeated inside the lock so
        // that two threads racing here run the query only once. A cached "unknown" is non-empty,
        // so it is kept and not queried again.
        if (name.isNullOrEmpty()) {
            synchronized(ProcessNameUtils::class.java) {
                val current = cachedProcessName
                if (current.isNullOrEmpty()) {
                    val queried = queryProcessName(context)
                    cachedProcessName = queried
                    return queried
                }
                return current
            }
        }
        return name
    }
}
