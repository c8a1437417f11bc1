/*
 * Ties a result callback for one key to a lifecycle. On start it registers the callback and
 * contract with the registry and flushes any result already stored for the key. On stop it
 * detaches the callback, and on destroy it unregisters the key.
 */
package activityresult

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ActivityResultRegistration<I, O>(
    private val registry: ActivityResultRegistry,
    private val key: String,
    private val callback: ActivityResultCallback<O>,
    private val contract: ActivityResultContract<I, O>,
) : LifecycleEventObserver {

    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            val keyToCallback = registry.keyToCallback
            val pendingResults = registry.pendingResults
            val parsedPendingResults = registry.parsedPendingResults

            keyToCallback[key] = ActivityResultRegistry.CallbackAndContract(callback, contract)

            // This uses containsKey rather than a null check, so a stored result that is itself
            // null is still delivered; the entry is removed first so it is handed over only once.
            if (parsedPendingResults.containsKey(key)) {
                val storedPendingResult = parsedPendingResults[key]
                parsedPendingResults.remove(key)
                @Suppress("UNCHECKED_CAST")
                callback.onActivityResult(storedPendingResult as O)
            }

            // Raw results are parsed through the contract before delivery; when both kinds are
            // present, the parsed one arrives first.
            val pendingResult = BundleCompat.getParcelable(pendingResults, key, ActivityResult::class.java)
            if (pendingResult != null) {
                pendingResults.remove(key)
                callback.onActivityResult(contract.parseResult(
                    pendingResult.resultCode, pendingResult.data))
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            registry.keyToCallback.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            registry.unregister(key)
        }
    }
}
