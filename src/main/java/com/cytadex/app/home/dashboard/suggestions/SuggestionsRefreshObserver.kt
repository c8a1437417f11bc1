/*
 * Maps each UpdateType to a view-model action. AD_LOADED and AD_LOAD_FAILED set adLoaded to true
 * or false, and a failed ad also reloads all cards with false. REFRESH calls refresh(true).
 */
package com.cytadex.app.home.dashboard.suggestions

import androidx.lifecycle.Observer

class SuggestionsRefreshObserver(
    val viewModel: SuggestionsSectionViewModel
    ) : Observer<UpdateType> {

    override fun onChanged(updateType: UpdateType) {
        val adLoaded = viewModel.adLoaded
        when (updateType) {
            UpdateType.AD_LOADED -> adLoaded.value = true
            UpdateType.AD_LOAD_FAILED -> {
                adLoaded.value = false
                viewModel.loadAllCards(false)
            }
            UpdateType.REFRESH -> viewModel.refresh(true)
        }
    }
}
