package storage

import androidx.collection.ScatterMap

/** Entry point of the application's component that hands out the image key to drawable id map. */
interface StorageEntryPoint {
    fun getStringIntMap(): ScatterMap<String, Int>
}
