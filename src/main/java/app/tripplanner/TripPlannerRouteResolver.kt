/*
 * Works as a task continuation that takes a TripPlannerRoute result and returns a copy in which
 * every current-location descriptor is replaced by a reverse-geocoded address. This covers the
 * origin, the destination and each intermediate location step. Each lookup blocks on Tasks.await,
 * so the continuation must run off the main thread.
 */
package app.tripplanner

import android.content.Context
import app.base.MetroContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerRoute
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerRouteSequenceStep
import com.sanjuan.redtulum.R
import geocoding.AddressLookupTask
import geocoding.LocationResultContinuation

class TripPlannerRouteResolver(val context: Context) : Continuation<Any?, Any?> {

    /**
     * Descriptors that are not the current location are returned unchanged.
     */
    fun resolveCurrentLocation(descriptor: LocationDescriptor): LocationDescriptor {
        if (descriptor.type == LocationDescriptor.LocationType.CURRENT) {
            // The lookup works on a fresh descriptor built from the raw location, not on the
            // caller's descriptor.
            val location: LocationDescriptor = LocationDescriptor.copyOf(descriptor.location)

            // The address lookup runs on the IO executor and its result conversion on the
            // computation executor. The calling thread waits for both.
            var address = Tasks.await(
                Tasks.call(CytadexExecutors.IO, AddressLookupTask(context, MetroContext.get(context), location, true))
                    .continueWith(CytadexExecutors.COMPUTATION, LocationResultContinuation())
            ).location

            // When no address is found, the original descriptor is renamed in place with the
            // generic tapped-location label and then returned.
            if (address == null) {
                descriptor.name = context.getString(R.string.map_tapped_location)
            }

            return if (address != null) address else {descriptor}
        }
        return descriptor
    }

    override fun then(task: Task<Any?>): Any? {
        // A null result yields null. A non-null result that is not a TripPlannerRoute fails the
        // cast.
        val route: TripPlannerRoute = task.result as TripPlannerRoute? ?: return null

        val origin: LocationDescriptor = resolveCurrentLocation(route.origin)
        val destination: LocationDescriptor = resolveCurrentLocation(route.destination)
        val steps = route.sequence.steps
        // Keeps every step in its original order, so the sequence has the same length as before.
        val updatedSteps: MutableList<TripPlannerRouteSequenceStep> = ArrayList(steps.size)
        for (step in steps) {
            var als: TripPlannerRouteSequenceStep = step
            if (als is TripPlannerIntermediateLocation) {
                val intermediateLocation = als
                val descriptor = intermediateLocation.location
                // Only current-location intermediate steps are replaced, keeping their type. Route
                // steps and other locations pass through as they are.
                if (descriptor.type == LocationDescriptor.LocationType.CURRENT) {
                    als = TripPlannerIntermediateLocation(resolveCurrentLocation(descriptor), intermediateLocation.type)
                }
            }
            updatedSteps.add(als)
        }
        return TripPlannerRoute(route.id, origin, destination, TripPlannerRouteSequence(updatedSteps))
    }
}
