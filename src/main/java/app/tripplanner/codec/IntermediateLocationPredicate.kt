package app.tripplanner.codec

import com.cytadex.tripplanner.TripPlannerIntermediateLocation

/** Matches route items that are intermediate locations. */
object IntermediateLocationPredicate : (Any?) -> Boolean {
  /**
   * Null and every other item type return false.
   */
  override fun invoke(data: Any?): Boolean {
    return data is TripPlannerIntermediateLocation
  }
}
