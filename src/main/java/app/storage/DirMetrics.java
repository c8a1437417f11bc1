/*
 * Holds a path with its size from `IoUtils.sizeOf`, measured once in the constructor, and prints
 * the size through `DataUnit.formatSize`.
 */
package app.storage;

import androidx.annotation.NonNull;

import app.io.IoUtils;

import com.cytadex.commons.utils.DataUnit;

import java.io.File;

public final class DirMetrics {
    public final String path;
    public final long sizeBytes;

    public DirMetrics(@NonNull String str) {
        this.path = str;
        this.sizeBytes = IoUtils.sizeOf(new File(str));
    }

    @Override
    @NonNull
    public String toString() {
        return "DirMetrics (" + this.path + "): [" + DataUnit.formatSize(this.sizeBytes) + "]";
    }
}
