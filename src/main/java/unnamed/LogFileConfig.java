package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * Settings for rolling log files kept in date-named directories.
 */
public class LogFileConfig {

    public File baseDir;
    public int maxDirs;
    public String filePrefix;
    public String fileSuffix;
    public int maxFiles;
    public int bufferSize;
    public long maxFileSize;
    public long flushInterval;

    public FileFilter logFileFilter;
    // Accepts directories whose name is a yyyy-MM-dd date
    public static FileFilter logDirFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (!file.isDirectory()) {
                return false;
            }

            // A name with trailing text after a valid date still parses. Dates at or before the
            // epoch fail the positive check.
            return LogFileConfig.parseFileDate(file) > 0;
        }
    };

    public Comparator<? super File> fileOrder; // Orders log files by ascending index
    public int maxBackups;

    public LogFileConfig(File baseDir, int maxDirs, int maxFiles, int bufferSize, String fileName,
                         long flushInterval, int maxBackups, String extSuffix, long maxFileSize) {
        this.logFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // A file qualifies only if it ends with the suffix and its name before the first
                // dot is an integer.
                if (file.getName().endsWith(LogFileConfig.this.fileSuffix)) {
                    return LogFileConfig.parseFileIndex(file) != -1;
                }

                return false;
            }
        };
        this.fileOrder = new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return LogFileConfig.parseFileIndex((File) o) - LogFileConfig.parseFileIndex((File) o1);
            }
        };

        // These defaults are all overwritten by the constructor arguments below.
        this.filePrefix = "Tracer.File";
        this.maxFiles = Integer.MAX_VALUE;
        this.maxDirs = Integer.MAX_VALUE;
        this.bufferSize = 4096;
        this.flushInterval = 10000L;
        this.maxBackups = 10;
        this.fileSuffix = ".log";
        this.maxFileSize = Long.MAX_VALUE;

        this.baseDir = baseDir;
        this.maxDirs = maxDirs;
        this.maxFiles = maxFiles;
        this.bufferSize = bufferSize;
        this.filePrefix = fileName;
        this.flushInterval = flushInterval;
        this.maxBackups = maxBackups;
        this.fileSuffix = extSuffix;
        this.maxFileSize = maxFileSize;
    }

    /**
     * Get the index of the log file
     *
     * @param file The log file, format: 0.log
     * @return Index of the log file, or -1 if the name does not start with a number
     */
    public static int parseFileIndex(File file) {
        try {
            String name = file.getName();
            // "12.log" gives 12. A name with no dot, or with a non-numeric prefix, throws and
            // yields -1.
            name = name.substring(0, name.indexOf('.'));
            return Integer.parseInt(name);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Get the log directory date
     *
     * @param file The log directory, format: yyyy-MM-dd
     * @return Date of the log directory, or -1 if the name is not a date
     */
    public static long parseFileDate(File file) {
        try {
            // A fresh formatter per call, since SimpleDateFormat instances are not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(file.getName()).getTime();
        } catch (Exception e) {
        }
        return -1;
    }
}
