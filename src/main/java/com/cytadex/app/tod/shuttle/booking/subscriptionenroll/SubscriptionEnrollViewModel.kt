/*
 * Keeps the subscription enrollment state under "selection_state" in saved state, so it outlives
 * configuration changes.
 */
package com.cytadex.app.tod.shuttle.booking.subscriptionenroll

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SubscriptionEnrollViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val selectionState = savedStateHandle.getLiveData<TodShuttleBookingSubscriptionEnrollState>("selection_state")
}
