/*
 * Writes log lines to one text file per day in a directory on a single background thread, so
 * writes run in the order `log` is called and never on the caller's thread. Constructing a logger
 * first queues a cleaner that prunes old files. Each `log` call then queues a writer that appends
 * one line. A separate snapshot task copies today's file into a `snapshot` subdirectory and lists
 * the other files beside it.
 */
package app.filelog;

import android.util.Log;

import androidx.annotation.NonNull;

import app.fileops.FileOps;

import logging.Logger;

import com.cytadex.core.common.util.NamedThreadFactory;
import com.cytadex.core.common.util.SafeRunnable;
import com.cytadex.core.common.util.TextUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class FileLogger implements Logger {

    /**
     * Names each day's file as day-month-year plus `.log` in the default time zone; the writer and
     * the snapshot task build the name the same way, so they meet on the same file.
     */
    @NonNull
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    @NonNull
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Fourteen days, or 1,209,600,000 milliseconds; the cleaner deletes plain files whose last
     * change is older than this.
     */
    public static final long RETENTION_MILLIS = TimeUnit.DAYS.toMillis(14);

    @NonNull
    public final File dir;

    @NonNull
    public final ExecutorService executor;

    /**
     * The cleaner is submitted before any writer, and a single-thread executor runs tasks in
     * submission order, so pruning finishes before the first line is appended.
     */
    public FileLogger(@NonNull File file) {
        this.dir = file;
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("fileLogger"));
        this.executor = newSingleThreadExecutor;
        newSingleThreadExecutor.execute(new LogCleaner(file));
    }

    @Override
    public void log(int level, @NonNull String tag, @NonNull String message) {
        // The timestamp is taken here, but the file is picked when the writer runs, so a line
        // logged just before midnight can land in the next day's file.
        this.executor.execute(new LogWriter(this.dir, level, tag, new Date(), message));
    }

    public static final class LogWriter implements SafeRunnable {

        @NonNull
        public final File dir;
        public final int level;

        @NonNull
        public final String message;

        @NonNull
        public final String tag;

        @NonNull
        public final Date timestamp;

        public LogWriter(@NonNull File file, int level, @NonNull String tag, @NonNull Date date, @NonNull String message) {
            this.dir = file;
            this.level = level;
            this.tag = tag;
            this.timestamp = date;
            this.message = message;
        }

        @Override // com.cytadex.core.common.util.SafeRunnable
        public void onError(@NonNull Throwable th) {
        }

        @Override // com.cytadex.core.common.util.SafeRunnable
        public void safeRun() throws Throwable {
            File file = this.dir;
            // If the directory is missing and cannot be created, the line is dropped without an
            // error.
            if ((file.exists() || file.mkdirs()) ? false : true) {
                file.getAbsolutePath();
                return;
            }
            File file2 = new File(file, FileLogger.DATE_FORMAT.format(new Date()) + ".log");
            // The `true` argument opens in append mode, so each writer adds to the day's file
            // instead of replacing it.
            FileWriter fileWriter = new FileWriter(file2, true);
            try {
                // Each entry is one line of level, timestamp, tag and message joined by vertical
                // bars, such as `INFO|<timestamp>|Net|connected` followed by the line separator;
                // bars or line breaks inside the message are written unchanged.
                fileWriter.append(levelString(this.level)).append((CharSequence) "|").append((CharSequence) FileLogger.TIMESTAMP_FORMAT.format(this.timestamp)).append((CharSequence) "|").append((CharSequence) this.tag).append((CharSequence) "|").append((CharSequence) this.message).append((CharSequence) TextUtils2.INSTANCE.getLineSeparator());
                fileWriter.flush();
                fileWriter.close();
            } catch (Throwable th) {
                // Closing here keeps the first failure as the thrown one and attaches any close
                // failure to it as suppressed, as try-with-resources would.
                try {
                    fileWriter.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        }

        /**
         * A priority other than the android.util.Log ones below is
         * written as UNKNOWN.
         */
        private static String levelString(int level) {
            switch (level) {
                case Log.VERBOSE:
                    return "VERBOSE";
                case Log.DEBUG:
                    return "DEBUG";
                case Log.INFO:
                    return "INFO";
                case Log.WARN:
                    return "WARN";
                case Log.ERROR:
                    return "ERROR";
                case Log.ASSERT:
                    return "ASSERT";
                default:
                    return "UNKNOWN";
            }
        }
    }

    public static final class LogCleaner implements SafeRunnable {

        @NonNull
        public final File dir;

        public LogCleaner(@NonNull File file) {
            this.dir = file;
        }

        @Override // com.cytadex.core.common.util.SafeRunnable
        public void onError(@NonNull Throwable th) {
        }

        @Override // com.cytadex.core.common.util.SafeRunnable
        public void safeRun() {
            File[] files;
            File file = this.dir;
            // `listFiles` returns null when the path is not a directory or cannot be read, and
            // then nothing is removed.
            if (file.exists() && (files = file.listFiles()) != null) {
                for (File file2 : files) {
                    if (file2.isFile()) {
                        // Each file is checked in its own try, so a failure on one is swallowed
                        // and the rest are still checked.
                        try {
                            // A file last changed 15 days ago exceeds the 14-day limit and is
                            // deleted; one changed 13 days ago stays.
                            if (System.currentTimeMillis() - file2.lastModified() > FileLogger.RETENTION_MILLIS) {
                                if (file2.delete()) {
                                    file2.getAbsolutePath();
                                } else {
                                    file2.getAbsolutePath();
                                }
                            }
                        } catch (Throwable th) {
                            file2.getAbsolutePath();
                        }
                    } else if (file2.isDirectory() && FileOps.deleteContents(file2)) {
                        file2.delete();
                    }
                }
            }
        }
    }

    /**
     * Result of a snapshot: `file` is the copy of today's log or null, and `files` holds the other
     * plain files as a read-only view.
     */
    public static final class LogSnapshot {
        public final File file;

        @NonNull
        public final List<File> files;

        public LogSnapshot(File file, ArrayList arrayList) {
            this.file = file;
            this.files = Collections.unmodifiableList(arrayList);
        }

        public LogSnapshot() {
            throw null;
        }
    }

    public static final class LogSnapshotTask implements Callable<LogSnapshot> {

        @NonNull
        public final File dir;

        public LogSnapshotTask(@NonNull File file) {
            this.dir = file;
        }

        @Override // java.util.concurrent.Callable
        public LogSnapshot call() throws Exception {
            File file = this.dir;
            File snapshotFile = null;
            if ((file.exists() || file.mkdirs()) ? false : true) {
                file.getAbsolutePath();
                return null;
            }
            File file2 = new File(file, FileLogger.DATE_FORMAT.format(new Date()) + ".log");
            ArrayList arrayList = new ArrayList();
            // The filter leaves out today's file and any directory, so the list holds earlier
            // days' logs and other plain files but not the snapshot folder.
            File[] files = file.listFiles(new OtherLogFileFilter(file2));
            if (files != null) {
                Collections.addAll(arrayList, files);
            }
            File file3 = new File(file, "snapshot");
            File file4 = new File(file3, file2.getName());
            // A previous copy is deleted first. If nothing was logged today, or the directory or
            // the delete fails, no copy is made and file stays null.
            if (file2.exists() && (file3.exists() || file3.mkdirs()) && (!file4.exists() || file4.delete())) {
                // The copy is read in 8192-byte chunks and both streams close on exit; later log
                // calls append to the original, not to this copy.
                try (InputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file2));
                     OutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file4))) {
                    byte[] bArr = new byte[8192];
                    while (true) {
                        int i4 = bufferedInputStream.read(bArr);
                        if (i4 == -1) {
                            break;
                        }
                        bufferedOutputStream.write(bArr, 0, i4);
                    }
                    bufferedOutputStream.flush();
                }
                // Set only after the whole copy succeeds; an I/O failure propagates out of `call`
                // instead.
                snapshotFile = file4;
            }
            return new LogSnapshot(snapshotFile, arrayList);
        }
    }
}
