/*
 * Builds batches of background address lookups for the places in rides and subscriptions. Each
 * lookup runs on the IO executor and its result is converted on the computation executor. A
 * PickupLocationResolver then writes the found image, title and subtitle back into the same
 * descriptor object, so callers see the updated places through the rides or subscriptions they
 * passed in. A missing place still gets a task, so each item always adds the same number of tasks.
 */
package com.cytadex.app.tod

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodSubscription
import com.cytadex.app.tod.model.TodSubscriptionJourneyInfo
import com.cytadex.app.tod.model.TodWeeklyShuttleSubscription
import com.cytadex.transit.LocationDescriptor
import geocoding.AddressLookupTask
import geocoding.LocationResultContinuation
import app.base.MetroContext

object TodLocationTasks {
    @JvmStatic
    fun createLocationTask(
        context: Context,
        metroContext: MetroContext,
        descriptor: LocationDescriptor?
    ): Task<*> {
        // A null descriptor yields a finished task with a null result rather than being skipped,
        // which keeps list positions fixed.
        if (descriptor == null) {
            return Tasks.forResult(null)
        }
        return Tasks.call(
            CytadexExecutors.IO,
            AddressLookupTask(context, metroContext, descriptor, true)
        )
            .continueWith(CytadexExecutors.COMPUTATION, LocationResultContinuation())
            .addOnCompleteListener(PickupLocationResolver(descriptor))
    }

    @JvmStatic
    fun createRideLocationTasks(
        appContext: Context,
        metroContext: MetroContext,
        rides: List<TodRide>
    ): ArrayList<Task<*>> {
        // Four tasks per ride, in the order origin, pickup, drop-off, destination. For example, 3
        // rides give 12 tasks, and task 4*i+1 is the pickup of ride i.
        val tasks = ArrayList<Task<*>>(rides.size * 4)
        for (ride in rides) {
            val journey = ride.journey
            tasks.add(createLocationTask(appContext, metroContext, journey.origin))
            tasks.add(createLocationTask(appContext, metroContext, journey.pickup))
            tasks.add(createLocationTask(appContext, metroContext, journey.dropOff))
            tasks.add(createLocationTask(appContext, metroContext, journey.destination))
        }
        return tasks
    }

    @JvmStatic
    fun createSubscriptionLocationTasks(
        appContext: Context,
        metroContext: MetroContext,
        subscriptions: List<TodSubscription>
    ): ArrayList<Task<*>> {
        val tasks = ArrayList<Task<*>>(subscriptions.size * 2)
        for (subscription in subscriptions) {
            val journey: TodSubscriptionJourneyInfo
            // Used as an expression, this when lists only the weekly shuttle case, so the journey
            // always comes from its shuttle info.
            journey = when (subscription) {
                is TodWeeklyShuttleSubscription -> subscription.shuttleInfo.journeyInfo
            }
            val from = journey.pickup
            val to = journey.dropOff
            // Two tasks per subscription, pickup then drop-off, so task 2*i is the pickup of
            // subscription i.
            tasks.add(createLocationTask(appContext, metroContext, from))
            tasks.add(createLocationTask(appContext, metroContext, to))
        }
        return tasks
    }
}
