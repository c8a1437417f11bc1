/*
 * Captures the total, free and available byte counts of the file system holding a path, reads them
 * once from `StatFs` in the constructor, and prints all three formatted.
 */
package app.storage;

import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.DataUnit;

public final class DiskMetrics {
    public final long availableBytes;
    public final String path;
    public final long totalBytes;
    public final long freeBytes;

    public DiskMetrics(@NonNull String str) {
        this.path = str;
        StatFs statFs = new StatFs(str);
        this.totalBytes = statFs.getTotalBytes();
        this.freeBytes = statFs.getFreeBytes();
        // Available bytes are those the app can use, which can be fewer than free bytes when
        // blocks are reserved.
        this.availableBytes = statFs.getAvailableBytes();
    }

    @NonNull
    public static DiskMetrics ofDataDirectory() {
        return new DiskMetrics(Environment.getDataDirectory().getAbsolutePath());
    }

    @Override
    @NonNull
    public String toString() {
        return "DiskMetrics (" + this.path + "): [" + DataUnit.formatSize(this.totalBytes) + ", " + DataUnit.formatSize(this.freeBytes) + ", " + DataUnit.formatSize(this.availableBytes) + "]";
    }
}
