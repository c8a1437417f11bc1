/*
 * Updates a location descriptor in place from a finished address lookup, and builds a pickup
 * location state around that descriptor. The completion listener changes the descriptor given to
 * the constructor. The continuation reads that same descriptor when it wraps the first location of
 * a list into an already completed task.
 */
package com.cytadex.app.tod

import collections.CollectionUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.cytadex.app.tod.bookingflow.model.FailureReason
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.transit.LocationDescriptor
import geocoding.AddressResult

/**
 * Copies the resolved details of an [AddressResult] into a location descriptor,
 * and creates a pickup location state for it.
 *
 * @param descriptor The location to update
 *
 * @see [TodLocationTasks]
 *
 */
class PickupLocationResolver(val descriptor: LocationDescriptor) :
    SuccessContinuation<Any?, TodBookingPickupLocationState>, OnCompleteListener<Any?> {
    /**
     * A failed task counts as a null result, so the descriptor keeps its current fields.
     */
    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val result = if (task.isSuccessful) task.result as AddressResult? else null
        val address = result?.locationDescriptor
        // Only a result whose status equals 2 and that carries its own descriptor changes
        // anything; in every other case the descriptor is left untouched.
        if (result != null && result.status == 2 && address != null) {
            descriptor.image = address.image
            descriptor.title = address.title
            descriptor.subtitle = address.subtitle
        }
    }

    override fun then(o: Any?): Task<TodBookingPickupLocationState> {
        // The input must be a List of TodLocation or the cast throws; CollectionUtils.getFirst
        // supplies the location.
        @Suppress("UNCHECKED_CAST") val location = CollectionUtils.getFirst(o as List<TodLocation?>)
        val state = TodBookingPickupLocationState(FailureReason.NONE, location, descriptor)
        // The task is already complete, so anything chained on it goes on without waiting.
        return Tasks.forResult(state)
    }
}
