/*
 * Adapts a Kotlin lambda to FilenameFilter, passing the name first and the directory second.
 */
package app.datastore

import java.io.File
import java.io.FilenameFilter

class PredicateFilenameFilter(private val predicate: (filename: String, dir: File) -> Boolean) : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        return predicate(name, dir)
    }
}
