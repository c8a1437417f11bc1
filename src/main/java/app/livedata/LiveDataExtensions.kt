/*
 * Observes a LiveData for one value, then stops observing, tied to a lifecycle owner.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, block: (T) -> Unit) {
    val observer = object : SingleShotObserver<T>(this, block) {}
    observe(owner, observer)
}
