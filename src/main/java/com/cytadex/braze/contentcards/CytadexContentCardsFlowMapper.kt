/*
 * Logs each card's metadata, takes the image from whichever card subtype it is, and preloads that
 * image through ImageBinder using the BrazeContentCards application. Cards without an image are
 * only logged.
 */
package com.cytadex.braze.contentcards

import app.image3.ImageBinder
import logging.Logger

internal class CytadexContentCardsFlowMapper(private val contentCards: BrazeContentCards) {
    suspend operator fun invoke(cards: List<BrazeContentCard>) {
        cards.forEach { card ->
            Logger.log("BrazeContentCards", "cytadexContentCardFlow: card(id=${card.id}, type=${card.type}, campaign=${card.campaign}, createdAt=${card.createdAt}, priority=${card.priority})")
            // The when must name every card subtype; a null image skips to the next card through
            // return@forEach.
            val image = when (card) {
                is PromotionContentCard -> card.image
                is BannerContentCard -> card.image
                is TileContentCard -> card.image
                is HeaderContentCard -> card.image
                is CarouselContentCard -> card.image
                is ListItemContentCard -> card.image
                is DashboardSectionContentCard -> card.image
            } ?: return@forEach
            // Warm the image cache so the card renders without waiting for the download
            ImageBinder.load(contentCards.application, image).preload()
        }
    }
}
