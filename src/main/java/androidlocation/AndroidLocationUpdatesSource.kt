package androidlocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.core.location.LocationManagerCompat
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The platform's own location providers (GPS, network), for when the fused client gives nothing.
 * Fixes are delivered on [executor]. Callers check the location permission first.
 */
class AndroidLocationUpdatesSource(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
    private val executor: Executor,
) {
    private val locationManager: LocationManager?
        get() = context.getSystemService(LocationManager::class.java)

    /** The newest fix that any enabled provider still holds. */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        val manager = locationManager ?: return null
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    /**
     * One fresh fix: a fix that an enabled provider took less than 10 seconds ago, else a new one
     * from the best enabled provider; null when none is enabled or none comes in time (the
     * platform gives up after 30 seconds).
     */
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): Location? {
        val manager = locationManager ?: return null
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }
            .filter { SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(it.elapsedRealtimeNanos) < FRESH_FIX_AGE_MS }
            .maxByOrNull { it.elapsedRealtimeNanos }
            ?.let { return it }
        val provider = manager.getBestProvider(Criteria(), true) ?: return null
        return suspendCancellableCoroutine { continuation ->
            val cancellationSignal = CancellationSignal()
            continuation.invokeOnCancellation { cancellationSignal.cancel() }
            LocationManagerCompat.getCurrentLocation(manager, provider, cancellationSignal, executor) { location ->
                continuation.resume(location)
            }
        }
    }

    private companion object {
        /** The age under which a provider's last fix counts as current, as the location sources' own rule. */
        const val FRESH_FIX_AGE_MS = 10_000L
    }
}
