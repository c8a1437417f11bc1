/*
 * Accepts only plain files whose path differs from the given one, so `LogSnapshotTask` can list
 * every log except today's.
 */
package app.filelog;

import java.io.File;
import java.io.FileFilter;

public final class OtherLogFileFilter implements FileFilter {
    public final File currentFile;

    public OtherLogFileFilter(File file) {
        this.currentFile = file;
    }

    @Override // java.io.FileFilter
    public boolean accept(File file) {
        return file.isFile() && !file.equals(this.currentFile);
    }
}
