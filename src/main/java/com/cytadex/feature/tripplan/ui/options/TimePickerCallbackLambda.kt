/*
 * Routes one single-argument callback to a behaviour chosen by kind. Kind 0 turns a picked time
 * into a time event for the pending picker type, kinds 1 and 2 pass a collection to a DAO's insert
 * adapter, kind 3 forwards a micro-mobility click to a legs view listener, and any other kind
 * reports a chosen ticket activation option. The primary and secondary values are cast again on
 * each call, so each kind must be built with values of the matching types or the casts throw.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.MutableState
import cachestore.CachedEntityDao
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.app.itinerary2.view.leg.bicycle.ItineraryBicycleRentalLegView
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.micromobility.MicroMobilityIntegrationFlow
import com.cytadex.micromobility.MicroMobilityIntegrationItem
import com.cytadex.ticketing.activation.TicketActivationManager
import com.cytadex.ticketing.activation.TicketActivationOption
import com.cytadex.ticketing.ticket.TicketId
import localstore.LocalEntityDao
import events.TripPlanUiEvent

/** Single-argument callback shared by several call sites; [kind] selects the behaviour. */
class TimeSelectorMenuLambda(kind: Int, primary: Any?, secondary: Any?) : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke; any value outside 0 to 3 takes the ticket activation branch.
     */
    @JvmField
    val kind: Int = kind

    /**
     * Holds the first captured value, whose type depends on kind.
     */
    @JvmField
    val primary: Any? = primary

    @JvmField
    val secondary: Any? = secondary

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // Each field is copied to a local once, then cast inside the branch for the chosen kind.
        val kind = this.kind
        val secondary = this.secondary
        val primary = this.primary
        when (kind) {
            0 -> {
                val pickerType = primary as MutableState<TripPlanTime.Type?>
                val onUiEvent = secondary as (TripPlanUiEvent) -> Unit
                val time = argument as UtcTime
                val type = pickerType.value
                // If no picker type is pending, the time is dropped without an event.
                if (type != null) {
                    onUiEvent.invoke(TripPlanUiEvent.Time(TripPlanTime(time, type, false)))
                }
                // The type is cleared even when nothing was sent, so a later pick cannot reuse it.
                pickerType.value = null
                return Unit
            }
            // Kinds 1 and 2 differ only in the DAO class they cast primary to.
            1 -> {
                val dao = primary as LocalEntityDao
                val entities = secondary as Collection<Nothing>
                val connection = argument as c5.b_2
                dao.insertAdapter.c(connection, entities)
                return Unit
            }
            2 -> {
                val dao = primary as CachedEntityDao
                val entities = secondary as Collection<Nothing>
                val connection = argument as c5.b_2
                dao.insertAdapter.c(connection, entities)
                return Unit
            }
            3 -> {
                val item = primary as MicroMobilityIntegrationItem
                val flow = secondary as MicroMobilityIntegrationFlow
                val listener = argument as ItineraryLegsView.Listener
                // Reading the static field makes sure the leg view class is initialized.
                ItineraryBicycleRentalLegView.INIT_TRIGGER
                listener.onMicroMobilityIntegrationClick(item, flow)
                return Unit
            }
            else -> {
                val manager = primary as TicketActivationManager
                val option = secondary as TicketActivationOption
                val callback = argument as TicketActivationManager.Callback
                // Both manager values are unwrapped with the same cast and may be null; they go
                // out as the ticket id and the activation context.
                callback.onActivationOptionSelected(
                    (manager.ticketId as fa0.h_2<*>).value as TicketId?, option,
                    (manager.activationContext as fa0.h_2<*>).value as String?
                )
                // This branch returns true, while every other branch returns Unit.
                return true
            }
        }
    }
}
