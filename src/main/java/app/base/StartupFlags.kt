package app.base

import androidx.lifecycle.g_2
import java.util.concurrent.atomic.AtomicBoolean

public object StartupFlags : g_2 {

    @JvmField
    public val initialized: AtomicBoolean = AtomicBoolean(false)
}
