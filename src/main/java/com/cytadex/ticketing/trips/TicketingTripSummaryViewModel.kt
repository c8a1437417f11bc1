package com.cytadex.ticketing.trips

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.core.model.image.Image
import com.cytadex.util.ColorScheme
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of the ticketing trip summary screen, loaded by [tripLoader] for a trip id.
 *
 * No request of the app fetches a ticketing trip (the ticketing server is not part of this build), so a
 * load ends in the temporary error state.
 */
class TicketingTripSummaryViewModel(application: Application) : AndroidViewModel(application) {

    sealed class State {
        object Loading : State()

        class Error(val title: CharSequence, val message: CharSequence) : State()

        class Content(
                val fromLocation: TicketingTripLocation,
                val toLocation: TicketingTripLocation,
                val paymentSummary: PaymentSummary,
                val supportUrl: String?,
                val infoBox: InfoBox?
        ) : State()
    }

    /** The trip's price: [info] is null when the trip has none to show. */
    class PaymentSummary(val isLoading: Boolean, val info: PaymentInfo?)

    class PaymentInfo(
            val total: CurrencyAmount,
            val subtotal: CurrencyAmount,
            val additionalCosts: List<TicketingTripCost>?
    )

    class InfoBox(
            val icon: Image?,
            val title: CharSequence?,
            val subtitle: CharSequence?,
            val backgroundColor: ColorScheme
    )

    private val state = MutableStateFlow<State>(State.Loading)

    val uiState: StateFlow<State> = state.asStateFlow()

    val tripLoader = TripLoader()

    inner class TripLoader {
        /** Loads the trip that [id] names; [idName] tells which kind of id it is. */
        fun load(id: String, idName: String) {
            state.value = State.Loading
            val context = getApplication<Application>()
            state.value = State.Error(
                    context.getText(R.string.trip_summary_temporary_error_popup_title),
                    context.getText(R.string.trip_summary_temporary_error_popup_message)
            )
        }
    }
}
