/*
 * Converts an itinerary into a trip-planner route. The route's origin is the first leg's origin
 * and its destination is the last leg's destination. The step list is built in leg order from walk
 * and transit legs only, and any other leg type adds no steps.
 */
package app.tripplanner

import com.cytadex.itinerary.ItineraryProtocol
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.MultiTransitLinesLeg
import com.cytadex.itinerary.model.leg.TransitLineLeg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import com.cytadex.tripplanner.TripPlannerRoute
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerRouteSequenceStep
import com.tranzmate.cytadex.protocol.common.MVRouteType
import java.util.concurrent.Callable

class ItineraryToRouteCallable(val itinerary: Itinerary) : Callable<TripPlannerRoute> {
    override fun call(): TripPlannerRoute {
        // firstLeg and lastLeg assume the itinerary has at least one leg.
        val origin: LocationDescriptor = itinerary.firstLeg.origin
        val destination: LocationDescriptor = itinerary.lastLeg.destination
        val steps: MutableList<TripPlannerRouteSequenceStep> = ArrayList()
        for (leg in itinerary.legs) {
            if (leg is WalkLeg) {
                val walkLeg = leg
                // A walk leg adds a step only when it is marked explicit, and that step is its
                // destination.
                if (walkLeg.intermediateType === TripPlannerIntermediateLocationType.EXPLICIT) {
                    steps.add(
                        TripPlannerIntermediateLocation(
                            walkLeg.destination,
                            TripPlannerIntermediateLocationType.EXPLICIT
                        )
                    )
                }
            } else if (leg is TransitLineLeg || leg is MultiTransitLinesLeg) {
                // For a multi-line leg, only its primary line leg is used, so alternative lines
                // are not reflected in the route.
                val transitLineLeg =
                    if (leg is MultiTransitLinesLeg) leg.primaryLineLeg else leg as TransitLineLeg
                // Resolves line, then agency, then transit type through their references, and the
                // transport type is taken from that transit type's route type.
                val transitType = transitLineLeg.line.get().lineGroup.agencyRef.get().transitTypeRef.get()
                val transportType =
                    ItineraryProtocol.convertRouteType(
                        MVRouteType.findByValue(transitType.routeType.value)
                    )
                // Each transit leg adds three steps in order. A bus leg from A to B gives [A
                // implicit, bus route, B implicit].
                steps.add(
                    TripPlannerIntermediateLocation(
                        transitLineLeg.origin,
                        TripPlannerIntermediateLocationType.IMPLICIT
                    )
                )
                steps.add(TripPlannerIntermediateRoute(transportType))
                steps.add(
                    TripPlannerIntermediateLocation(
                        transitLineLeg.destination,
                        TripPlannerIntermediateLocationType.IMPLICIT
                    )
                )
                // An explicit transit leg adds its destination a second time, marked explicit,
                // right after the implicit copy.
                if (transitLineLeg.intermediateType === TripPlannerIntermediateLocationType.EXPLICIT) {
                    steps.add(
                        TripPlannerIntermediateLocation(
                            transitLineLeg.destination,
                            TripPlannerIntermediateLocationType.EXPLICIT
                        )
                    )
                }
            }
        }
        // The route keeps the itinerary's id.
        return TripPlannerRoute(itinerary.id, origin, destination, TripPlannerRouteSequence(steps))
    }
}
