/*
 * Packs one of two behaviours into a single function object: a dispatch code fixed at construction
 * selects what invoke does with its argument, and three untyped slots hold the captured inputs.
 * The first constructor sets the code to 2 and stores a realtime plan, a compatibility predicate
 * and a measure system. The second stores a SQL string, a metro id and a collection of ids, with a
 * code chosen by the caller. invoke casts the slots back to these types, so each slot must still
 * hold what its constructor put there.
 */
package gtfs

import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import com.cytadex.feature.tripplan.model.DistanceMetadata
import com.cytadex.feature.tripplan.model.TertiaryLegClasses
import com.cytadex.feature.tripplan.model.buildLegTagGroups
import com.cytadex.feature.tripplan.model.createBicycleStopInfo
import com.cytadex.feature.tripplan.model.createLegActionData
import com.cytadex.feature.tripplan.model.distanceInMeters
import com.cytadex.feature.tripplan.model.findPrimaryLeg
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.WalkMetadata
import tripplan.legs.BicycleStopLeg
import androidx.sqlite.SQLiteConnection
import app.tripplan.model.Itinerary2 as Itinerary
import leg.BicycleLeg as DistanceLeg
import text.TextValue
import tripplan.legs.WalkLeg2 as WalkLeg

class ConnectionAction : (Any?) -> Any? {

  private val dispatch: Int
  private val arg0: Any?
  private val arg1: Any?
  private val arg2: Any?

  constructor(
    realTimeTripPlan: RealtimeTripPlan?,
    isCompatible: (Itinerary) -> Boolean,
    measureSystem: MeasureSystem
  ) {
    // Any code other than 0 or 1 reaches the else branch, so 2 selects result-item building.
    dispatch = 2
    arg0 = realTimeTripPlan
    arg1 = isCompatible
    arg2 = measureSystem
  }

  /**
   * For the statement path dispatch must be 0 or 1; any other value sends these SQL arguments into
   * the result-item branch, where the casts throw.
   */
  constructor(query: String, metroId: String, ids: Collection<String>, dispatch: Int) {
    this.dispatch = dispatch
    arg0 = query
    arg1 = metroId
    arg2 = ids
  }

  // 0 and 1 bind a key and a list of ids to the statement and run it; any other value builds a compat result item.
  override fun invoke(p1: Any?): Any? = when (dispatch) {
    0 -> (p1 as SQLiteConnection).prepare(arg0 as String).let { stmt ->
      try {
        // Placeholder 1 takes the key and the ids fill placeholders 2 onward in iteration order,
        // e.g. ids [a, b] go to 2 and 3, so the SQL needs one placeholder per id.
        stmt.bindText(1, arg1 as String)
        for ((index, id) in (arg2 as Collection<String>).withIndex()) {
          stmt.bindText(index + 2, id)
        }
        // A single step runs the statement once, and any rows it returns are not read.
        stmt.step()
        Unit
      } finally {
        // Closing in finally releases the statement even when a bind or the step throws.
        stmt.close()
      }
    }
    1 -> (p1 as SQLiteConnection).prepare(arg0 as String).let { stmt ->
      try {
        stmt.bindText(1, arg1 as String)
        for ((index, id) in (arg2 as Collection<String>).withIndex()) {
          stmt.bindText(index + 2, id)
        }
        stmt.step()
        Unit
      } finally {
        stmt.close()
      }
    }
    else -> {
      val realTimeTripPlan: RealtimeTripPlan? = this.arg0 as RealtimeTripPlan?
      val isCompatible: (Itinerary) -> Boolean = this.arg1 as (Itinerary) -> Boolean
      val measureSystem: MeasureSystem = this.arg2 as MeasureSystem
      val itinerary: Itinerary = p1 as Itinerary
      val itineraryRealTimeInfo =
        realTimeTripPlan?.let { it.itineraryRealtime[itinerary] }
      val primaryLeg = itinerary.findPrimaryLeg()
      when (primaryLeg::class) {

        // An itinerary whose primary leg class is not in TertiaryLegClasses yields null instead of
        // an item.
        !in TertiaryLegClasses -> {
          null
        }

        else -> {
          // Computed once and passed to both the tag groups and the action data, so both see the
          // same answer.
          val compatible = isCompatible(itinerary)
          val itineraryId = itinerary.itineraryId
          // The metadata depends on the primary leg's runtime type: walk and distance legs carry
          // their route length in meters with the system's length unit, bicycle stop legs get stop
          // info, and any other type in TertiaryLegClasses throws.
          TripPlanResultItem.ItineraryCompatResultItems.ItineraryCompatResultItem(
            itineraryId,
            UtcTime.durationBetween(itinerary.endTime, itinerary.startTime),
            when (primaryLeg) {
              is WalkLeg -> primaryLeg.route.distanceInMeters().let { metersValue ->
                WalkMetadata(metersValue, measureSystem.length)
              }

              is DistanceLeg -> primaryLeg.route.distanceInMeters().let { metersValue ->
                DistanceMetadata(metersValue, measureSystem.length)
              }

              is BicycleStopLeg -> createBicycleStopInfo(
                primaryLeg,
                itineraryRealTimeInfo?.let {
                  // The realtime value for the primary leg is used only when it is an Int; any
                  // other type becomes null.
                  it.legRealtime[primaryLeg] as? Int
                },
                measureSystem
              )

              else -> throw ApplicationBugException("Compat metadata not supported for this leg type")
            },
            buildLegTagGroups(
              itinerary,
              primaryLeg,
              itineraryRealTimeInfo,
              compatible,
              measureSystem
            ),
            createLegActionData(itinerary, primaryLeg, compatible),
            TextValue.Text("")
          )
        }
      }
    }
  }
}
