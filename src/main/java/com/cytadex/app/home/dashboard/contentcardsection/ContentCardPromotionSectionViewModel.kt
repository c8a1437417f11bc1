/*
 * Turns the promotion content card flow into UI state: a non-null card becomes Show, with its
 * fields copied across, and null becomes Hide. The result is shared in viewModelScope as a
 * StateFlow that starts as Hide. Impression logging looks the card up by id in the BrazeManager
 * content card store.
 */
package com.cytadex.app.home.dashboard.contentcardsection

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.braze.BrazeManager
import com.cytadex.braze.contentcards.DashboardSectionContentCard
import com.cytadex.braze.contentcards.ContentCardStyle
import com.cytadex.braze.contentcards.promotionContentCardFlow
import com.cytadex.core.model.image.UriImage
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlin.time.Duration.Companion.seconds

class ContentCardPromotionSectionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each upstream card maps to exactly one state. For example, a card followed by null yields
     * Show and then Hide.
     */
    val uiState: StateFlow<UiState> =
        promotionContentCardFlow
            .flatMapLatest { card ->
                if (card != null) flowOf(card.toUiState()) else flowOf(UiState.Hide)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 1.seconds.inWholeMilliseconds),
                initialValue = UiState.Hide
            )

    /**
     * If findCard returns null for this id, no impression is logged.
     */
    fun logContentCardImpression(cardId: String) {
        BrazeManager.getInstance().contentCardsStore.findCard(cardId)?.logImpression()
    }

    /**
     * Because the interface is sealed, the fragment's when can cover Show and Hide without an else
     * branch.
     */
    sealed interface UiState {
        data class Show(
            val id: String,
            val type: String,
            val campaign: String?,
            val image: UriImage,
            val title: String,
            val subtitle: String,
            val cta: String,
            val intent: Intent,
            val style: ContentCardStyle?
        ) : UiState

        data object Hide : UiState
    }

    private fun DashboardSectionContentCard.toUiState(): UiState.Show =
        UiState.Show(
            id = this.id,
            type = this.type,
            campaign = this.campaign,
            image = this.image,
            title = this.title,
            subtitle = this.subtitle,
            cta = this.cta,
            intent = this.intent,
            style = this.style
        )
}
