/*
 * Shows or hides a promotional content card on the dashboard, driven by the view model's UI state.
 * Once the view exists, the fragment collects uiState through the lifecycle-aware collector. A
 * Show state records the card impression, fills the card view, makes the whole root view start the
 * card's intent when clicked, reveals the section and sends a content-shown analytics event. A
 * Hide state collapses the section.
 */
package com.cytadex.app.home.dashboard.contentcardsection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.base.DefaultCompatFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.dashboard.contentcardsection.ContentCardPromotionSectionViewModel.UiState
import com.cytadex.braze.contentcards.ContentCardPromotionView
import com.cytadex.extension.collectWithLifecycle as collectWhenStarted
import com.cytadex.extension.trackEvent as logEvent
import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent

class ContentCardPromotionSection : DefaultCompatFragment(R.layout.content_card_promotion_section) {
    private val viewModel by viewModels<ContentCardPromotionSectionViewModel>()

    private lateinit var promotionContentCard: ContentCardPromotionView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be assigned before collection starts, because the collect callback uses this
        // lateinit view, and reading it earlier would throw.
        promotionContentCard = view.requireViewById(R.id.promotion_content_card)
        viewModel.uiState.collectWhenStarted(this) { state ->
            when (state) {
                is UiState.Show -> {
                    // Each new collection of a StateFlow gets its current value, so the impression
                    // is logged again whenever collection restarts while a card is showing.
                    viewModel.logContentCardImpression(state.id)
                    promotionContentCard.applyStyle(state.style)
                    promotionContentCard.setImage(state.image)
                    promotionContentCard.setTitle(state.title)
                    promotionContentCard.setSubtitle(state.subtitle)
                    promotionContentCard.setActionButtonText(state.cta)
                    // Setting the listener again on each Show means a click always starts the
                    // intent of the latest card.
                    view.setOnClickListener {
                        startActivity(state.intent)
                    }

                    // Visibility is set explicitly here because an earlier Hide may have left the
                    // section GONE.
                    view.visibility = View.VISIBLE
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    builder.addAttribute(AnalyticsAttributeKey.TYPE, "dashboard_section_content_card_impression")
                    builder.addAttribute(AnalyticsAttributeKey.SOURCE, state.type)
                    builder.addNullableAttribute(AnalyticsAttributeKey.CAMPAIGN, state.campaign)
                    val event = builder.build()
                    logEvent(event)
                }
                is UiState.Hide -> {
                    // The view model's initial value is Hide, so the section stays collapsed until
                    // a card arrives.
                    view.visibility = View.GONE
                }
            }
        }
    }
}
