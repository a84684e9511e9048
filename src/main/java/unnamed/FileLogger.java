/*
 * Buffers formatted log lines in memory and writes them to rolling files on a dedicated handler
 * thread. appendLog formats each line into the active buffer, and asks for an early flush when the
 * buffer reaches bufferSize characters. A repeating message 1024 drives flushToFile, which swaps
 * the active and flush buffers, so appends go to the other buffer while the full one is written
 * under a file lock. openLogFile picks the file: one directory per day, numbered files inside it,
 * moving to the next number when the newest grows too large and deleting the oldest files.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class FileLogger extends AdSettings2 implements Handler.Callback {
    public volatile boolean flushing;
    public File currentFile;
    public char[] writeBuffer;
    public HandlerThread handlerThread;
    public Handler handler;
    public FileOutputStream outputStream;
    public LogFileConfig config;
    public volatile LogBuffer activeBuffer;
    public volatile LogBuffer flushBuffer;
    public volatile LogBuffer primaryBuffer;
    public volatile LogBuffer secondaryBuffer;

    public FileLogger(LogFileConfig config) {
        super(63, true, LogPriority.DEFAULT);
        this.flushing = false;
        this.config = config;
        this.primaryBuffer = new LogBuffer();
        this.secondaryBuffer = new LogBuffer();
        this.activeBuffer = this.primaryBuffer;
        this.flushBuffer = this.secondaryBuffer;
        this.writeBuffer = new char[this.config.bufferSize];
        // The first log file is opened on the constructing thread, before the handler thread
        // exists.
        this.openLogFile();
        // The second HandlerThread argument is the thread priority, so config.maxBackups is used
        // here as that priority.
        this.handlerThread = new HandlerThread(this.config.filePrefix,
                this.config.maxBackups);
        this.handlerThread.start();
        if (this.handlerThread.isAlive()) {
            this.handler = new Handler(this.handlerThread.getLooper(), this);
        }
        // Starts the periodic flush cycle; each handled 1024 message schedules the next one
        // flushInterval later, and a CacheCleanupTask runs once after 15000 ms.
        this.handler.sendEmptyMessageDelayed(1024, this.config.flushInterval);
        this.handler.postDelayed(new CacheCleanupTask(this), 15000L);
    }

    @Override
    public boolean handleMessage(Message message) {
        //Message.what 指的是一个用户自定义的消息码，以便于接收者识别消息的内容。
        if (message.what == 1024) {
            try {
                // Flush errors are swallowed so the reschedule below always happens and the
                // periodic cycle never stops.
                this.flushToFile();
            } catch (Throwable t) { /* Ignore */ }
            this.handler.sendEmptyMessageDelayed(1024, this.config.flushInterval);
        }
        return true;
    }

    public final FileOutputStream openLogFile() {
        File logFile;
        LogFileConfig config = this.config;
        if (config == null) {
            throw null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long currentTimeMillis = System.currentTimeMillis();
        // Files are grouped into one subdirectory per calendar day, named from the current time.
        File logDir = new File(config.baseDir, format.format(currentTimeMillis));
        logDir.mkdirs();
        int num = 0;
        File[] logFiles = logDir.listFiles(config.logFileFilter);
        if (logFiles == null || logFiles.length == 0) {
            logFile = new File(logDir, StringUtils3.startBuilder("1")
                    .append(config.fileSuffix).toString());
        } else {
            Arrays.sort(logFiles, config.fileOrder);
            logFile = logFiles[logFiles.length - 1];
            // For example, with 5 matching files and maxDirs 3, the two oldest in fileOrder are
            // deleted; a negative count deletes nothing.
            int numDaysToDelete = logFiles.length - config.maxDirs;
            // When the newest file is over the maxFiles size, a new file numbered one past it is
            // used and one more old file is deleted, so 5 files with maxDirs 3 then deletes 3.
            if (((int) logFile.length()) > config.maxFiles) {
                int index = LogFileConfig.parseFileIndex(logFile) + 1;
                logFile = new File(logDir, index + config.fileSuffix);
                ++numDaysToDelete;
            }
            for (int i = 0; i < numDaysToDelete; ++i) {
                logFiles[i].delete();
            }
        }
        // A current file that was removed or became unwritable forces a reopen, even when the
        // chosen file is the same one.
        if (this.currentFile != null && (!this.currentFile.exists() || !this.currentFile.canWrite())) {
            num = 1;
        }
        if (num != 0 || !logFile.equals(this.currentFile)) {
            this.currentFile = logFile;
            try {
                if (this.outputStream != null) {
                    this.outputStream.flush();
                    this.outputStream.close();
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            try {
                this.outputStream = new FileOutputStream(this.currentFile, true);
            } catch (IOException unused) {
                // If the new stream cannot be opened, null is returned and flushToFile skips the
                // write for this cycle.
                return null;
            }
        }
        return this.outputStream;
    }

    public void appendLog(int priority, Thread thread, long j, String tag, String str, Throwable th) {
        int i;
        long millis = j % 1000L;
        Time time = new Time();
        time.set(j);
        StringBuilder builder = new StringBuilder();
        switch (priority) {
            case 32:
                i = 65;
                break;
            case 16:
                i = 69;
                break;
            case 8:
                i = 87;
                break;
            case 4:
                i = 73;
                break;
            case 2:
                i = 68;
                break;
            case 1:
                i = 86;
                break;
            default:
                i = 45;
                break;
        }
        // The code is cast to a char, giving one letter per priority value; for example 8 becomes
        // 'W', and any unknown value becomes '-'.
        builder.append(((char) i)).append('/');
        builder.append(time.format("%Y-%m-%d %H:%M:%S")).append('.');
        // Milliseconds are zero-padded to three digits, so 7 prints as 007 and 42 as 042.
        if (millis < 10) {
            builder.append("00");
        } else if (millis < 100) {
            builder.append('0');
        }
        builder.append(millis).append(' ');
        builder.append('[');
        if (thread == null) {
            builder.append("N/A");
        } else {
            builder.append(thread.getName());
        }
        builder.append(']');
        builder.append('[').append(tag).append(']').append(' ');
        builder.append(str).append('\n');
        if (th != null) {
            builder.append("* Exception : \n");
            builder.append(Log.getStackTraceString(th)).append('\n');
        }
        String sb = builder.toString();
        // Queue the line and request a flush once the buffer is full
        LogBuffer buffer = this.activeBuffer;
        buffer.lines.add(sb);
        buffer.charCount.addAndGet(sb.length());
        // Reaching the threshold only posts a message; the actual write always happens later on
        // the handler thread.
        if (this.activeBuffer.charCount.get() >= this.config.bufferSize) {
            this.flush();
        }
    }

    public final void flushToFile() {
        // Calls from any other thread return without writing, so other threads must go through
        // flush(), which posts to the handler.
        if (Thread.currentThread() == this.handlerThread) {
            if (this.flushing) {
                return;
            }
            this.flushing = true;
            // The swap runs under the object's monitor, so after it new lines land in the other
            // buffer while flushBuffer is written.
            synchronized (this) {
                if (this.activeBuffer == this.primaryBuffer) {
                    this.activeBuffer = this.secondaryBuffer;
                    this.flushBuffer = this.primaryBuffer;
                } else {
                    this.activeBuffer = this.primaryBuffer;
                    this.flushBuffer = this.secondaryBuffer;
                }
            }
            FileLock lock = null;
            try {
                FileOutputStream openLogFile = this.openLogFile();
                if (openLogFile != null) {
                    FileChannel channel = openLogFile.getChannel();
                    // channel.lock() takes an exclusive lock on the whole file, so other processes
                    // using file locks do not interleave writes.
                    lock = channel.lock();
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openLogFile);
                    // The preallocated writeBuffer, sized to bufferSize, is reused on every flush.
                    this.flushBuffer.writeTo(outputStreamWriter, this.writeBuffer);
                }
            } catch (Exception ignored) {
            } catch (Throwable th) {
                // On an Error or other non-Exception throwable, the lock is released and the
                // buffer cleared before it is rethrown to handleMessage.
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (Exception ignored) {
                    }
                }
                this.flushBuffer.clear();
                throw th;
            }
            // With no lock, either the file could not be opened or locking failed; the buffer is
            // still cleared, so those lines are dropped.
            if (lock == null) {
                this.flushBuffer.clear();
                this.flushing = false;
                return;
            }
            try {
                lock.release();
            } catch (Exception ignored) {
            }
            this.flushBuffer.clear();
            this.flushing = false;
        }
    }

    public void flush() {
        // Dropping the pending tick and posting an immediate one restarts the periodic timer,
        // because handleMessage schedules the next tick flushInterval after this flush.
        if (this.handler.hasMessages(1024)) {
            this.handler.removeMessages(1024);
        }
        this.handler.sendEmptyMessage(1024);
    }
}
