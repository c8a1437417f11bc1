/*
 * Exercises two components the factory builds under Robolectric. The fake position provider reads
 * latitude and longitude from shared preferences, stored as the raw bits of doubles in longs. The
 * test changes the stored latitude before and after `awaitLocation` to see which values reach the
 * callback. The Bluetooth monitor is checked by sending the adapter's state-changed broadcast and
 * idling the main looper, so each broadcast is delivered before the next step.
 */
package com.zalririx.sdk.internal

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zalririx.sdk.internal.domains.DataEvent
import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK's component factory builds its fake position provider, which gives the position stored
 * in its preferences, and its Bluetooth monitor, which tells its listeners the adapter's state.
 */
@RunWith(RobolectricTestRunner::class)
class ComponentFactoryTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val clock = TestServerClock()

    @Test
    fun theFakeProviderGivesTheStoredPositionUntilUpdatesAreRemoved() = runBlocking {
        val preferences = context.getSharedPreferences("fake-positions", Context.MODE_PRIVATE)
        // Doubles are stored as raw long bits because shared preferences have no double type.
        // `commit` writes synchronously, so the provider sees the values at once.
        preferences.edit()
            .putLong(PreferencesStore.KEY_LATITUDE, 47.5.toRawBits())
            .putLong(PreferencesStore.KEY_LONGITUDE, 8.25.toRawBits())
            .commit()
        val factory = ComponentFactory()
        // The fused provider is built as well, because the position-provider factory takes it
        // alongside the preference store.
        val fused = PermissionModule().provideFusedPositionProvider(context, Handler(Looper.getMainLooper()), clock, Config2())
        // `!!` fails the test if the factory gives no provider for the fake source type.
        val provider = factory.createPositionProviderFactory(fused, factory.createPreferenceStore(clock, preferences, context))
            .create(LocationSourceType2.fake)!!
        val positions = mutableListOf<PositionEvent>()

        provider.requestLocationUpdates2(PositioningAccuracyLevel.HIGH, { positions += it }, false)
        // Changed after updates were requested. The expected second position, 47.75, shows the
        // provider reads the store again instead of keeping the first value.
        preferences.edit().putLong(PreferencesStore.KEY_LATITUDE, 47.75.toRawBits()).commit()
        provider.awaitLocation()
        // Changed after `awaitLocation`; 48.0 is absent from the expected list, so no position is
        // delivered after that point.
        preferences.edit().putLong(PreferencesStore.KEY_LATITUDE, 48.0.toRawBits()).commit()

        assertEquals(listOf(47.5 to 8.25, 47.75 to 8.25), positions.map { it.latitude to it.longitude })
        // Every position from the fake source is flagged as mocked.
        assertTrue(positions.all { it.isLocationMocked })
    }

    @Test
    fun theBluetoothMonitorTellsItsListenersTheAdaptersStateWhileTheyListen() {
        val monitor = ComponentFactory().createSensorProvider(context, clock)
        val events = mutableListOf<DataEvent>()
        val listener = BluetoothStatusMonitorHandle { events += it }

        monitor.addListener(listener)
        // Heard, because the listener is added. The STATE_ON sent after removal must not be.
        sendBluetoothState(BluetoothAdapter.STATE_OFF)
        monitor.removeListener(listener)
        sendBluetoothState(BluetoothAdapter.STATE_ON)

        // STATE_OFF shows up as the JSON string "off" in the event's state attribute.
        assertEquals(listOf("off"), events.map { it.attributes.getValue("state").jsonPrimitive.content })
    }

    /**
     * Robolectric queues the broadcast on the main looper; idling it delivers the broadcast before
     * the caller goes on.
     */
    private fun sendBluetoothState(state: Int) {
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
