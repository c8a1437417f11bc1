/*
 * Converts each list of raw Braze cards into app ContentCard models and passes the result
 * downstream. The card_type extra picks the model, and each type has its own required fields. A
 * card is dropped if it misses any of them or has no type or an unknown type; the remaining cards
 * keep their input order. A new list is emitted for every input, including an empty one, so
 * collectors also see cards disappear.
 */
package com.cytadex.braze.contentcards

import androidx.core.text.HtmlCompat
import com.braze.models.cards.Card
import com.cytadex.core.model.image.UriImage
import kotlinx.coroutines.flow.FlowCollector

class ContentCardsMapper(
    private val collector: FlowCollector<List<ContentCard>>,
    private val brazeContentCards: BrazeContentCards,
) : FlowCollector<List<Card>> {
    /**
     * Runs once per state-flow value, so the whole list is rebuilt each time rather than patched.
     */
    override suspend fun emit(value: List<Card>) {
        val cards = ArrayList<ContentCard>()
        for (card in value) {
            // The application is what createUrlIntent receives to build each card's intent.
            val context = brazeContentCards.app
            val type: String =
                card.extras["card_type"] as? String ?: continue
            // The when matches exact, case-sensitive type strings, so a new card type needs its
            // own branch here or it falls to else.
            val contentCard: ContentCard? = when (type) {
                "payments_tab_screen" -> {
                    // Inside the branches, continue skips the whole card, not just the field; this
                    // type needs an intent, image, title, description and CTA.
                    val intent = createUrlIntent(context, card) ?: continue
                    val image: UriImage = card.getImage() ?: continue
                    val title = card.getNonBlankTitle() ?: continue
                    val subtitle = card.getNonBlankDescription() ?: continue
                    val cta = card.getCta() ?: continue
                    WalletTabContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        image = image,
                        title = title,
                        subtitle = subtitle,
                        cta = cta,
                        intent = intent,
                        style = card.getCardStyle(),
                    )
                }
                "dashboard_section" -> {
                    // Needs the same five fields as the payments tab card; these cards are what
                    // promotionContentCardFlow selects from.
                    val intent = createUrlIntent(context, card) ?: continue
                    val image: UriImage = card.getImage() ?: continue
                    val title = card.getNonBlankTitle() ?: continue
                    val subtitle = card.getNonBlankDescription() ?: continue
                    val cta = card.getCta() ?: continue
                    DashboardSectionContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        image = image,
                        title = title,
                        subtitle = subtitle,
                        cta = cta,
                        intent = intent,
                        style = card.getCardStyle(),
                    )
                }
                "cytadex_plus_more_menu" -> {
                    // Only the intent and title are required here; image, subtitle and
                    // subscription tag may be null.
                    val intent = createUrlIntent(context, card) ?: continue
                    val title = card.getNonBlankTitle() ?: continue
                    CytadexPlusMoreMenuContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        subscriptionTag = card.getSubscriptionTag(),
                        image = card.getImage(),
                        title = title,
                        subtitle = card.getNonBlankDescription(),
                        intent = intent
                    )
                }
                "cytadex_plus_active_subscription_banner" -> {
                    // The intent is the only required field; every text and image field may be
                    // null.
                    val intent = createUrlIntent(context, card) ?: continue
                    AfterPurchaseBannerContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        image = card.getImage(),
                        title = card.getNonBlankTitle(),
                        subtitle = card.getNonBlankDescription(),
                        cta = card.getCta(),
                        intent = intent,
                    )
                }
                "cytadex_plus_purchase_screen" -> {
                    // No intent is built for this type; the card is kept only when
                    // getNonBlankDescription returns a value, which becomes the footer.
                    val subscriptionTag = card.getNonBlankDescription() ?: continue
                    CytadexPlusPurchaseScreenContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        subscriptionTag = card.getSubscriptionTag(),
                        image = card.getImage(),
                        header = card.getNonBlankTitle(),
                        footer = subscriptionTag
                    )
                }
                "cytadex_plus_dashboard_home_banner" -> {
                    // Intent and title are required; the description is optional and is handed
                    // over inside a lambda that returns it, possibly null.
                    val intent = createUrlIntent(context, card) ?: continue
                    val title = card.getNonBlankTitle() ?: continue
                    val description = card.getNonBlankDescription()
                    DashboardHomeBannerContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        subscriptionTag = card.getSubscriptionTag(),
                        image = card.getImage(),
                        title = title,
                        subtitle = { description },
                        cta = card.getCta(),
                        intent = intent,
                        style = card.getCardStyle(),
                    )
                }
                "cytadex_plus_live_directions_banner" -> {
                    val intent = createUrlIntent(context, card) ?: continue
                    // The description is required because the subtitle lambda parses it as HTML in
                    // legacy mode, and that parsing runs each time the lambda is invoked, not
                    // during mapping.
                    val description = card.getNonBlankDescription() ?: continue
                    LiveDirectionsBannerContentCard(
                        id = card.id,
                        type = type,
                        priority = card.getPriority(),
                        createdAt = card.created,
                        campaign = card.getCampaign(),
                        subscriptionTag = card.getSubscriptionTag(),
                        image = card.getImage(),
                        title = card.getNonBlankTitle(),
                        subtitle = { HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY) },
                        cta = card.getCta(),
                        intent = intent,
                        style = card.getCardStyle(),
                    )
                }
                else -> null
            }
            // Reached only through the else branch, since every named branch either builds a card
            // or continues.
            if (contentCard == null) {
                continue
            }
            cards.add(contentCard)
        }
        // Called once per input list, even when every card was dropped.
        collector.emit(cards)
    }
}
