package app.fileops;

import androidx.annotation.NonNull;

import java.io.File;

/** File helpers. */
public final class FileOps {

    private FileOps() {
    }

    /** Deletes everything in dir, subdirectories with their contents; true when all of it is gone. */
    public static boolean deleteContents(@NonNull File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        boolean deleted = true;
        for (File file : files) {
            if (file.isDirectory() && !deleteContents(file)) {
                deleted = false;
            }
            if (!file.delete()) {
                deleted = false;
            }
        }
        return deleted;
    }
}
