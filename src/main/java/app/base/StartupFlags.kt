/*
 * Process-wide holder of an atomic initialized flag that starts false; it overrides no lifecycle
 * callbacks.
 */
package app.base

import androidx.lifecycle.DefaultLifecycleObserver
import java.util.concurrent.atomic.AtomicBoolean

public object StartupFlags : DefaultLifecycleObserver {

    @JvmField
    public val initialized: AtomicBoolean = AtomicBoolean(false)
}
