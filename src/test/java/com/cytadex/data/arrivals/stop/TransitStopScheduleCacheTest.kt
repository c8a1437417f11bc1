/*
 * Checks that TransitStopScheduleCache returns the very same stream object for requests whose
 * configuration and stop are both equal, and a different one when either of them differs.
 */
package com.cytadex.data.arrivals.stop

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.arrivals.mapping.ArrivalsRequestConfiguration
import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import remote.RemoteDataSource

@RunWith(AndroidJUnit4::class)
class TransitStopScheduleCacheTest {

    @Test
    fun equalRequestsShareOneStream() {
        // Unconfined starts coroutines at once on the calling thread, so the test needs no
        // waiting. The scope is cancelled at the end to stop any work started in it.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val cache = TransitStopScheduleCache(scope, RemoteDataSource())
        val stop = MetroEntityId("5", "100")

        val stream = cache.getStopScheduleStream(ArrivalsRequestConfiguration(), stop)

        // A freshly built but equal MetroEntityId and configuration find the cached stream, so the
        // cache matches requests by equality, not by identity.
        assertSame(stream, cache.getStopScheduleStream(ArrivalsRequestConfiguration(), MetroEntityId("5", "100")))
        assertNotSame(stream, cache.getStopScheduleStream(ArrivalsRequestConfiguration(includeAllTrips = true), stop))
        assertNotSame(stream, cache.getStopScheduleStream(ArrivalsRequestConfiguration(), MetroEntityId("6", "100")))
        scope.cancel()
    }
}
