package location

import android.location.Location
import android.location.LocationManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FusedLocationSourceTest {

    private fun fix(provider: String, time: Long, accuracy: Float, latitude: Double = 32.0) = Location(provider).apply {
        this.latitude = latitude
        longitude = 34.8
        this.accuracy = accuracy
        this.time = time
    }

    @Test
    fun theBetterFixIsChosenByGpsHoldThenAgeThenDistanceThenAccuracy() {
        val t = 1_000_000_000L
        val gps = fix(LocationManager.GPS_PROVIDER, t, 10f)
        // A GPS fix holds against a network fix less than 30 s newer, even a more accurate one.
        assertSame(gps, FusedLocationSource.chooseBetterLocation(gps, fix(LocationManager.NETWORK_PROVIDER, t + 20_000, 5f)))
        // Past the hold, a network fix more than two minutes newer wins whatever its accuracy.
        val newer = fix(LocationManager.NETWORK_PROVIDER, t + 150_000, 900f)
        assertSame(newer, FusedLocationSource.chooseBetterLocation(gps, newer))

        val network = fix(LocationManager.NETWORK_PROVIDER, t, 100f)
        // Within the window, a fix more than 500 m away wins even when older and less accurate.
        val far = fix(LocationManager.NETWORK_PROVIDER, t - 60_000, 300f, latitude = 32.01)
        assertSame(far, FusedLocationSource.chooseBetterLocation(network, far))
        // Nearby, a more accurate fix wins even when older, and a much less accurate newer fix
        // from another provider loses.
        val accurate = fix(LocationManager.NETWORK_PROVIDER, t - 60_000, 50f)
        assertSame(accurate, FusedLocationSource.chooseBetterLocation(network, accurate))
        assertSame(network, FusedLocationSource.chooseBetterLocation(network, fix(LocationManager.PASSIVE_PROVIDER, t + 1_000, 400f)))
    }
}
