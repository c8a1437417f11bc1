package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observer that detaches itself from [liveData] before handing the first received value to [block].
 */
abstract class SingleShotObserver<T>(private val liveData: LiveData<T>, private val block: (T) -> Unit) : Observer<T> {
    final override fun onChanged(value: T) {
        // Removed before block runs, so a value that block itself sets on the same LiveData, or an
        // exception from block, cannot lead to a second delivery.
        liveData.removeObserver(this)
        block(value)
    }
}
