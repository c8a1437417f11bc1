/*
 * Shows the history trip plans as a Compose screen and handles that screen's events here: an item
 * click opens HistoryTripPlanActivity for the clicked plan's id, and a remove click passes that id
 * to the view-model.
 */
package com.cytadex.feature.tripplan.history.collection

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity
import dagger.hilt.android.AndroidEntryPoint

/** This Fragment displays the user's history trip plans. */
@AndroidEntryPoint
class HistoryTripPlanCollectionFragment : Hilt_HistoryTripPlanCollectionFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes.
     */
    private val viewModel by viewModels<HistoryTripPlanCollectionViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = createComposeView {
        HistoryTripPlanCollectionFragmentContent(viewModel, ::handleEvent)
    }

    internal fun handleEvent(event: HistoryCollectionEvent) {
        when (event) {
            is HistoryCollectionEvent.ItemClick -> {
                val intent = Intent(requireContext(), HistoryTripPlanActivity::class.java)
                // The receiving activity has to read the id under this same string key.
                intent.putExtra("historyTripPlanId", event.historyTripPlanId)
                startActivity(intent)
            }
            is HistoryCollectionEvent.ItemRemoveClick -> {
                viewModel.removeHistoryTripPlanItem(id = event.historyTripPlanId)
            }
        }
    }
}
