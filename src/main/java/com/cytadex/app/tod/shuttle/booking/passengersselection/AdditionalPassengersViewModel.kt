/*
 * Holds the chosen passenger count in saved state, so it survives configuration changes and
 * process recreation.
 */
package com.cytadex.app.tod.shuttle.booking.passengersselection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class AdditionalPassengersViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val passengersCount = savedStateHandle.getLiveData<Int>("passengers_count")
}
