/*
 * Handles the result of an activity started from the offers screen. It reads and clears the
 * pending offer saved after a failed claim. On an OK result it retries that claim, or refreshes
 * the offers list if nothing was pending.
 */
package com.cytadex.app.offers

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class OffersResultCallback(private val activity: OffersActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val pendingOffer = activity.viewModel.savedStateHandle.get<Offer>("pending_offer")
        // The offer is cleared before the result code is checked, so a non-OK result drops it for
        // good.
        activity.viewModel.savedStateHandle["pending_offer"] = null
        when {
            result.resultCode != Activity.RESULT_OK -> return
            pendingOffer != null -> {
                activity.claimOffer(pendingOffer)
            }

            else -> {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch { viewModel.fetchOffersFlow() }
            }
        }
    }
}
