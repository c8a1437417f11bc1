/*
 * Builds the trip plan result rows from one stored section of two walking itineraries and checks
 * the header, the single shown row and the show-more row that follow it. The walk helper makes
 * itineraries that differ only in id and length, so the test can tell that row order comes from
 * duration and not from the order the holders were given in. The call gets the section config, the
 * stored holders keyed by section id, a metric measure system and a trip-times use case built from
 * the same app configuration.
 */
package com.cytadex.feature.tripplan.model

import androidx.collection.mutableScatterMapOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.tripplan.model.Itinerary2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.model.leg.LegLocation
import com.cytadex.domain.arrivals.TripTimesProvider
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import config.AppConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import tripplan.legs.TripRoute
import tripplan.legs.WalkLeg2
import kotlin.time.Duration.Companion.minutes

@RunWith(AndroidJUnit4::class)
class TripPlanItemFactoryTest {

    /**
     * The two points differ only in the first coordinate, by 10_000; read as millionths of a
     * degree of latitude, that is 0.01°, or about 1_112 m, which the walk distance assertion
     * expects between 1_100 and 1_120.
     */
    private val home = LatLonE6(32_080_000, 34_780_000)
    private val work = LatLonE6(32_090_000, 34_780_000)

    /**
     * Each walk starts at time 0 and ends minutes * 60_000 ms later, so walk("fast", 12) spans
     * 720_000 ms, which the test reads back as a 12 minute itinerary and leg; the 40 given to the
     * leg comes back as its calories tag.
     */
    private fun walk(id: String, minutes: Int) = Itinerary2(
        ItineraryId("search-1", id),
        ItineraryMetadata("walks", id, ItineraryMetadata.GroupType.GROUP_KEY, null),
        listOf(
            WalkLeg2(
                TripRoute(
                    UtcTimeInterval(0, minutes * 60_000L),
                    object : LegLocation {
                        override val location = home
                        override val description = "Home"
                    },
                    object : LegLocation {
                        override val location = work
                        override val description = "Work"
                    },
                    Polyline(listOf(home, work))
                ),
                emptyList(),
                40
            )
        ),
        Unit
    )

    @Test
    fun storedItinerariesBecomeASortedSectionWithShowMore() {
        val slow = walk("slow", 30)
        val fast = walk("fast", 12)
        // The 1 caps the section at one itinerary row, which is why only three rows come back: the
        // header, the shortest walk and show more.
        val section = TripPlanSection(
            "walks", TripPlanSection.SectionType.SUGGESTED_ROUTES, TripPlanSection.SortType.DURATION,
            "Walks", 1, false, null
        )
        val config = AppConfiguration(mapOf("ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES" to "10"))

        val items = buildTripPlanItems(
            "search-1", config, TripPlanConfig(listOf(section)),
            mapOf("walks" to listOf(FullTripPlanHolder(slow), FullTripPlanHolder(fast))),
            null, { false }, null,
            MeasureSystem(LengthMeasureUnitSystem.METRIC, MassMeasureUnitSystem.GRAM),
            null, null, 0, CollectTripPlanTimesUseCase(TripTimesProvider(config)), null,
            mutableScatterMapOf(),
        )

        assertEquals(3, items.size)
        assertEquals("walks", (items[0] as TripPlanResultItem.SectionHeaderResultItem).sectionId)
        // The section sorts by duration and shows one itinerary: the shorter walk.
        val itinerary = items[1] as TripPlanResultItem.ItineraryResultItem
        assertEquals(fast.itineraryId, itinerary.itineraryId)
        assertEquals(12.minutes, itinerary.duration)
        assertEquals(TripPlanActionData.Walk(fast.itineraryId, fast.oldItinerary), itinerary.actionData)
        val metadata = itinerary.metaData as WalkMetadata
        assertTrue(metadata.distance in 1_100f..1_120f)
        assertEquals(12.minutes, itinerary.legs.single().duration)
        assertEquals(
            listOf(TripPlanTagAttribute.CaloriesBurnLevelTagAttribute(40)),
            itinerary.tagGroups.single().tags
        )
        // The rest of the section opens on its own screen, with every itinerary.
        val showMore = (items[2] as TripPlanResultItem.ShowMoreResultItem).actionData
        // The show-more data lists both ids in duration order, the one already shown included, and
        // its copy of the section lifts the cap to Int.MAX_VALUE so the next screen can list all
        // of them.
        assertEquals(listOf(fast.itineraryId, slow.itineraryId), showMore.itineraryIds)
        assertEquals(Int.MAX_VALUE, showMore.tripPlanConfig.sections.single().maxItemsToDisplay)
    }
}
