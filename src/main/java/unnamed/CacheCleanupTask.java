/*
 * Runnable that prunes entries under the logger's base directory. It lists the entries the shared
 * directory filter accepts and deletes each one whose age, measured from the date parsed out of
 * the file, exceeds the configured limit.
 */
package unnamed;

import com.android.absbase.utils.FileUtils;

import java.io.File;

public class CacheCleanupTask implements Runnable {

  public final FileLogger owner;

  public CacheCleanupTask(FileLogger fileLogger) {
    this.owner = fileLogger;
  }

  @Override
  public void run() {
    LogFileConfig config = this.owner.config;
    // Without a base directory there is nothing to scan, so the task returns at once.
    if (config.baseDir == null) {
      return;
    }
    File[] fileArrListFiles = config.baseDir.listFiles(LogFileConfig.logDirFilter);
    // listFiles returns null when the directory is missing or can't be read, and then the loop is
    // skipped.
    if (fileArrListFiles != null) {
      for (File file : fileArrListFiles) {
        // Delete entries whose date is older than the configured limit.
        if (System.currentTimeMillis() - LogFileConfig.parseFileDate(file) > config.maxFileSize) {
          FileUtils.delete(file);
        }
      }
    }
  }
}
