package app.favorites2

import android.content.Context
import java.io.File

/**
 * Finds the legacy per-metro files that the favourite locations migration reads.
 */
class LocationMigrator(val context: Context) {

    /** The legacy file named by [pattern] for [metroId], e.g. "favorite_home_%s.dat". */
    fun getFile(pattern: String, metroId: String): File? = context.getFileStreamPath(String.format(pattern, metroId))

    companion object {
        /** A null path or a directory counts as absent. */
        @JvmStatic
        fun isExistingFile(file: File?): Boolean = file != null && file.exists() && file.isFile
    }
}
