package com.cytadex.data.dordenex

import app.datastore.MultiProcessDataStores
import java.io.File

/** The name of the store that holds a metro revision's data: "<metroId>_<metroRevision>". */
fun metroRevisionStoreName(metroId: String, metroRevision: String) = "${metroId}_$metroRevision"

/**
 * Deletes the store files of every revision of the listed metros that is not kept; metros that are
 * not listed keep all their stores. Returns the names of the deleted stores.
 */
fun MultiProcessDataStores<*>.deleteStoresExcept(revisionsToKeep: Map<String, Set<String>>): Set<String> =
    listStoreNames { fileName: String, dir: File ->
        val storeName = fileName.substringBeforeLast('.')
        val metroId = storeName.substringBefore('_')
        val metroRevision = storeName.substringAfter('_', "")
        val revisions = revisionsToKeep[metroId]
        val delete = revisions != null && metroRevision !in revisions
        if (delete) File(dir, fileName).delete()
        delete
    }
