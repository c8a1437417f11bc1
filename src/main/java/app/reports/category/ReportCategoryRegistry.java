package app.reports.category;

import android.content.Context;

import com.cytadex.metro.ReportCategoryType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages registration and retrieval of report category instances.
 */
public final class ReportCategoryRegistry {

    /**
     * Depending on how an instance is made, its two Object fields hold either category lists or
     * the lock file's channel and lock.
     */
    public static ReportCategoryRegistry instance;

    /**
     * In a registry from acquireFileLock, formCategories holds the FileChannel and checkCategories
     * holds the FileLock. Otherwise both start null and are filled with category lists on the
     * first lookup.
     */
    public Object formCategories;
    public Object checkCategories;

    /**
     * Retrieves the singleton instance of ReportCategoryRegistry.
     *
     * @return The singleton instance of ReportCategoryRegistry.
     */
    public static ReportCategoryRegistry getInstance() {
        // Created on the first call and reused afterwards. The lock-holding registries from
        // acquireFileLock are separate instances, never this one.
        if (instance == null) {
            instance = new ReportCategoryRegistry();
        }
        return instance;
    }

    /**
     * Acquires a lock on the "generatefid.lock" file in the app's files directory.
     *
     * @param context The context used to locate the lock file.
     * @return A ReportCategoryRegistry holding the channel and lock if successfully locked, null otherwise.
     */
    public static ReportCategoryRegistry acquireFileLock(Context context) {
        File lockFile = new File(context.getFilesDir(), "generatefid.lock");

        FileChannel channel = null;
        FileLock lock = null;

        try {
            // RandomAccessFile in "rw" mode creates the lock file if it is absent.
            channel = new RandomAccessFile(lockFile, "rw").getChannel();

            try {
                // FileChannel.lock blocks until an exclusive lock on the whole file is held. It
                // throws OverlappingFileLockException if this process already holds one on the
                // file.
                lock = channel.lock();

                ReportCategoryRegistry registry = new ReportCategoryRegistry();
                registry.formCategories = channel;
                registry.checkCategories = lock;

                return registry;

            } catch (IOException e) {
                // ignore exception
            } catch (Error e) {
                // ignore exception
            } catch (OverlappingFileLockException e) {
                // ignore exception
            }

            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    // ignore exception
                }
            }

            // When locking fails, the channel is closed so no file handle is kept, and callers see
            // null.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    // ignore exception
                }
            }
        } catch (IOException e) {
        } catch (Error e) {
        } catch (OverlappingFileLockException e) {
        }

        // Null means the lock was not taken. releaseLock may only be called on a non-null result.
        return null;
    }

    /**
     * Finds the report category for checking with the given category type.
     *
     * @param category The category type to find.
     * @return The report category matching the given category type, or null if not found.
     */
    public ReportCategoryWithLabel findCheckCategory(ReportCategoryType category) {
        // The check list is built once, on the first lookup, and then reused. Order matters
        // because the first matching entry wins. Variant 0 (line) and variant 1 (stop) each claim
        // a different type.
        if ((ArrayList<ReportCategoryWithLabel>)this.checkCategories == null) {
            this.checkCategories = new ArrayList();
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new OutOfServiceOrMissingLineCategory(0));
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new RouteChangeCategory());
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new LateDelayCategory());
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new MissingLineCategory());
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new StationClosedCategory());
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new StopLabeledCategory());
            ((ArrayList<ReportCategoryWithLabel>)this.checkCategories).add(new OutOfServiceOrMissingLineCategory(1));
        }

        for(ReportCategoryWithLabel cat : (ArrayList<ReportCategoryWithLabel>)this.checkCategories) {
            if (cat.matches(category)) {
                return cat;
            }
        }

        return null;
    }

    /**
     * Finds report categories for checking with the given list of report category types.
     *
     * @param categories The list of report category types to find.
     * @return The list of report categories matching the given category types, or null if the input is null.
     */
    public ArrayList findCheckCategories(List<ReportCategoryType> categories) {
        if (categories == null) {
            return null;
        } else {
            ArrayList<ReportCategoryWithLabel> result = new ArrayList();

            // Types with no check category are dropped, so the result can be shorter than the
            // input. Input order and duplicates are kept, and an empty input gives an empty list.
            for(ReportCategoryType cat : categories) {
                ReportCategoryWithLabel category = this.findCheckCategory(cat);
                if (category != null) {
                    ((ArrayList<ReportCategoryWithLabel>)result).add(category);
                }
            }

            return (ArrayList)result;
        }
    }

    /**
     * Finds the report category for form with the given category type.
     *
     * @param category The category type to find.
     * @return The report category matching the given category type, or null if not found.
     */
    public FormReportCategory findFormCategory(ReportCategoryType category) {
        // Built once on the first lookup, like the check list. The first matching entry in this
        // order is returned, or null if none matches.
        if ((ArrayList<FormReportCategory>) this.formCategories == null) {
            this.formCategories = new ArrayList();
            ((ArrayList<FormReportCategory>)this.formCategories).add(new LineDidntStopCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new CrowdednessOrCleanlinessCategory(0));
            ((ArrayList<FormReportCategory>)this.formCategories).add(new IncidentOrFacilityCategory(0));
            ((ArrayList<FormReportCategory>)this.formCategories).add(new PlatformChangeCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new DriverRankCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new LineCleanlinessCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new TemperatureCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new StopCrowdednessCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new IncidentOrFacilityCategory(1));
            ((ArrayList<FormReportCategory>)this.formCategories).add(new StopFormCategory());
            ((ArrayList<FormReportCategory>)this.formCategories).add(new CrowdednessOrCleanlinessCategory(1));
            ((ArrayList<FormReportCategory>)this.formCategories).add(new StopDetailFormCategory());
        }

        for(FormReportCategory cat : (ArrayList<FormReportCategory>)this.formCategories) {
            if (cat.matches(category)) {
                return cat;
            }
        }

        return null;
    }

    /**
     * Releases the file lock and closes the channel held by the ReportCategoryRegistry.
     */
    public void releaseLock() {
        // Only valid on a registry from acquireFileLock, because it casts the fields to FileLock
        // and FileChannel. The lock is released before its channel is closed.
        try {
            ((FileLock)this.checkCategories).release();
            ((FileChannel)this.formCategories).close();
        } catch (IOException e) {
        }
    }
}
