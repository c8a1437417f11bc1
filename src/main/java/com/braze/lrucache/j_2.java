/*
 * Deletes everything inside a directory, recursing into subdirectories depth-first, and leaves the
 * directory itself in place. Any failure is rethrown unchanged, including checked IOExceptions the
 * method does not declare.
 */
package com.braze.lrucache;

import app.ui.callbacks.TaggedCallback;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public abstract class j_2 {
    public static final Charset a = Charset.forName("US-ASCII");

    static {
        Charset.forName("UTF-8");
    }

    public static void a(File file) {
        try {
            File[] files = file.listFiles();
            // listFiles gives null when the path is not a directory or cannot be read.
            if (files == null) {
                throw new IOException(TaggedCallback.prefixedPath(file, "not a readable directory: "));
            }
            for (File child : files) {
                if (child.isDirectory()) {
                    // A subdirectory is emptied first, because the delete below fails on a
                    // non-empty directory.
                    a(child);
                }
                if (!child.delete()) {
                    throw new IOException(TaggedCallback.prefixedPath(child, "failed to delete file: "));
                }
            }
        } catch (Throwable thrown) {
            // The caught throwable is rethrown as is, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
