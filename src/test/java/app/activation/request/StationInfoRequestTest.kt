/*
 * Tests StationEntranceParser on answers to a StationInfoRequest. A shared helper builds a bus
 * request from a fixed GPS fix, and the parser reads a get-station answer against an empty entity
 * index. Each test then checks the entrance step the parser exposes, or the exception it throws.
 */
package app.activation.request

import android.location.Location
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.mot.model.MotConfirmationStep
import com.cytadex.commons.request.BadResponseException
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.transit.TransitType
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfo
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoResponse
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StationInfoRequestTest {

    /**
     * Builds a fresh request on each call from the application context, a GPS location and a bus
     * transit type with server id 3.
     */
    private fun request(): StationInfoRequest {
        val location = Location("gps").apply {
            latitude = 32.08
            longitude = 34.78
            accuracy = 12.9f
        }
        val bus = TransitType(ServerId(3), "Bus", TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT)
        return StationInfoRequest(RequestContext(ApplicationProvider.getApplicationContext(), null, null),
            location, bus, null, 2, 0)
    }

    @Test
    fun theStationAnswersAConfirmationThatLetsTheDestinationChangeButNotTheStation() {
        val request = request()
        // A confirmation for stop 7 with destination 9; the assertions below expect the step's
        // aodsStopId to come from the destination, 9, not from the stop.
        val confirmation = MVPTBGetStationInfo().setStopId(7).setDestinationStopId(9)
        val parser = StationEntranceParser()
        parser.onResponseWithEntities(request,
            MVPTBGetStationInfoResponse().setGetStation(MVPTBGetStationStep.confirmation(confirmation)), MetroEntityIndex.EMPTY)

        val step = parser.entranceStep as MotConfirmationStep
        assertEquals(ServerId(9), step.aodsStopId)
        assertNull(step.activationPrice)
        assertFalse(step.isOffline)
        assertTrue(step.isRecurring)
    }

    @Test(expected = BadResponseException::class)
    fun anAnswerWithoutAStepIsABadResponse() {
        // The step has no choice set, and the test passes only if parsing throws
        // BadResponseException.
        StationEntranceParser().onResponseWithEntities(request(),
            MVPTBGetStationInfoResponse().setGetStation(MVPTBGetStationStep()), MetroEntityIndex.EMPTY)
    }
}
