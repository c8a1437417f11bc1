package storage

import android.content.Context
import java.io.File

/**
 * One area's files: the directory [name] under the app's files directory. Each store of the area
 * takes its own file or directory in it, so that no two stores share a file.
 */
class AppStorage(context: Context, private val name: String) {

    private val directory = File(context.filesDir, name)

    /** The file or directory [child] of this area. */
    operator fun get(child: String): File = File(directory, child)

    /** The directory [child] of this area, created when missing. */
    fun read(child: String): File = get(child).apply { mkdirs() }

    /**
     * The file of an area that holds one store. It takes the preferences extension, which a
     * preferences DataStore requires of its file.
     */
    fun file(): File = get("$name.preferences_pb")
}
