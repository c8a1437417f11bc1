/*
 * Tests TripStationInfoRequest and StationInfoParser for a rail trip whose origin is stop 5. The
 * request body carries the origin and an optional destination. The parser turns a stop-selection
 * answer into a MotStopSelectionStep whose stations are looked up in a two-stop entity index, Zion
 * (5) and Arlozorov (8).
 */
package app.activation.request

import android.location.Location
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.mot.model.MotStopSelectionStep
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.collections.CollectionHashMap
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import com.cytadex.transit.TransitStop
import com.cytadex.transit.TransitType
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoResponse
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationStep
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBManualStopSelection
import model.MetroEntityItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TripStationInfoRequestTest {

    private val zion = TransitStop(ServerId(5), "Zion", LatLonE6(32_080_000, 34_780_000), emptyList())
    private val arlozorov = TransitStop(ServerId(8), "Arlozorov", LatLonE6(32_090_000, 34_790_000), emptyList())
    private val index = MetroEntityIndex(CollectionHashMap.HashSetHashMap<MetroEntityType, MetroEntityItem>().apply {
        addAllValues(MetroEntityType.TRANSIT_STOP, listOf(zion, arlozorov))
    })

    /**
     * A null destinationStopId leaves the request body's destination unset, as the first test
     * checks.
     */
    private fun request(destinationStopId: ServerId?): TripStationInfoRequest {
        val location = Location("gps").apply {
            latitude = 32.08
            longitude = 34.78
            accuracy = 7.6f
        }
        val rail = TransitType(ServerId(2), "Rail", TransitType.VehicleType.TRAIN, TransitType.ViewType.DEFAULT)
        return TripStationInfoRequest(RequestContext(ApplicationProvider.getApplicationContext(), null, null),
            location, rail, ServerId(5), destinationStopId, 1, 0)
    }

    private fun parse(request: TripStationInfoRequest, step: MVPTBGetStationStep): StationInfoParser =
        StationInfoParser().apply {
            onResponseWithEntities(request, MVPTBGetStationInfoResponse().setGetStation(step), index)
        }

    /**
     * Lists stops 5 then 8; the second test reorders them to 8 then 5 to show that the order given
     * is not kept.
     */
    private fun selection() = MVPTBManualStopSelection().setStopIds(listOf(5, 8))
        .setTitle("Exit station").setSearchHint("Search").setActionButtonText("Continue")

    @Test
    fun aKnownOriginAsksForTheDestinationAmongStationsByName() {
        val request = request(null)
        assertEquals(5, request.requestBody.originStopId)
        assertFalse(request.requestBody.isSetDestinationStopId())

        val step = parse(request, MVPTBGetStationStep.destinationSelection(selection())).entranceStep as MotStopSelectionStep
        // Ids 5, 8 come back as Arlozorov, Zion, that is by name, which here differs from id
        // order, and the step starts disabled.
        assertEquals(listOf(arlozorov, zion), step.stations)
        assertFalse(step.enabled)
    }

    @Test
    fun originStationsAreListedByIdAndMarkedAsOrigin() {
        // A destination is set and the answer is a stop selection; ids 8, 5 come back as Zion,
        // Arlozorov, that is by id, neither in the order given nor by name, and the step starts
        // enabled.
        val step = parse(request(ServerId(8)), MVPTBGetStationStep.stopSelection(selection().setStopIds(listOf(8, 5))))
            .entranceStep as MotStopSelectionStep
        assertEquals(listOf(zion, arlozorov), step.stations)
        assertTrue(step.enabled)
    }
}
