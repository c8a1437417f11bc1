/*
 * Delivers a result that was produced without starting an activity. It maps requestCode to a key
 * through the registry, then either stores the value when no callback exists yet or passes it to
 * the callback.
 */
package androidx.activity

import androidx.activity.result.ActivityResultRegistry

import callback.ResultCallback

import contract.ResultContract

class ResultDispatcher(
        @JvmField val owner: ComponentActivity.g,
        @JvmField val requestCode: Int,
        @JvmField val result: ResultContract.SynchronousResult<*>
) : Runnable {
    override fun run() {
        val value = result.value
        val registry: ActivityResultRegistry = owner
        val key = registry.a[requestCode] as String?
        if (key != null) {
            val callback = (registry.e[key] as ActivityResultRegistry.a_3?)?.a
            if (callback == null) {
                // No callback registered yet: keep the result for later delivery
                registry.g.remove(key)
                registry.f[key] = value
                return
            }
            // The callback runs only if the key is removed from d; when the key is absent, the
            // value is dropped.
            if (registry.d.remove(key)) {
                @Suppress("UNCHECKED_CAST")
                (callback as ResultCallback<Any?>).onActivityResult(value)
            }
        }
    }
}
