/*
 * Holds process-wide shared state for anonymous identification and sensor tracking: a lazily
 * generated random ID plus flags that other code checks and sets. ListenerAdapter.initOnce uses
 * initScheduled to start its session check at most once.
 */
package app.tasks

import android.hardware.SensorManager

import crashguard.CrashGuard

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object AnonymousIdProvider {
    @JvmField
    var sensorManager: SensorManager? = null
    @JvmField
    var sessionIndexer: SessionIndexer? = null
    @JvmField
    var cachedAnonymousId: String? = null
    @JvmField
    val sensorTracker: SensorTracker = SensorTracker()
    @JvmField
    @Volatile
    var initScheduled = false
    @JvmField
    val collectionEnabled: AtomicBoolean = AtomicBoolean(true)
    /**
     * The first successful read creates a random UUID string and caches it. Later reads return
     * that same value. The getter returns null when CrashGuard has disabled this class or has
     * handled a failure.
     */
    @JvmStatic
    val anonymousId: String?
        get() {
            if (CrashGuard.isDisabled(AnonymousIdProvider::class.java)) {
                return null
            }
            try {
                if (cachedAnonymousId == null) {
                    cachedAnonymousId = UUID.randomUUID().toString()
                }
                return cachedAnonymousId as String
            } catch (th: Throwable) {
                CrashGuard.handle(AnonymousIdProvider::class.java, th)
                return null
            }
        }

    @JvmField
    val sensorRunning: AtomicBoolean = AtomicBoolean(false)
}
