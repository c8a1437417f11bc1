package geocoding

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

/**
 * Turns an address lookup's outcome into its [AddressResult]; a lookup that failed (no geocoder,
 * no network) gives status 0 and no address, so the listeners after it see a result, not an error.
 */
class LocationResultContinuation : Continuation<AddressResult, Any?> {
    override fun then(task: Task<AddressResult>): Any? =
        if (task.isSuccessful) task.result else AddressResult(0, null, null)
}
