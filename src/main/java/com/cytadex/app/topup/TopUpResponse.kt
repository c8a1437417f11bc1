package com.cytadex.app.topup

import app.request.CurrencyConverter
import app.request.ThriftResponseParser
import com.cytadex.commons.request.BadResponseException
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardPresentationType
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardStatusResponse
import com.tranzmate.cytadex.protocol.transitcardalert.MVTopUpStateResponse
import topup.BalanceInfo
import topup.TopUpStateRequest

/**
 * The answer to a [TopUpStateRequest]: the top-up page's [url] and the user's [cards], null when the
 * server lists none (the dashboard then shows the page's plain link).
 */
class TopUpResponse : ThriftResponseParser<TopUpStateRequest, TopUpResponse, MVTopUpStateResponse>(MVTopUpStateResponse::class.java),
    CytadexResponse {

    @JvmField
    var url: String? = null

    @JvmField
    var cards: List<TopUpCard>? = null

    override fun onResponseParsed(request: TopUpStateRequest, newResponse: MVTopUpStateResponse) {
        url = newResponse.urlToTopup
        cards = if (newResponse.isSetCardsStatus()) newResponse.cardsStatus.map(::toTopUpCard) else null
    }

    private fun toTopUpCard(card: MVCardStatusResponse): TopUpCard {
        // Only REGULAR and BALANCE cards are known; any other fails as a bad response.
        val type = when (val presentationType = card.presentationType) {
            MVCardPresentationType.REGULAR -> TopUpCard.Type.REGULAR
            MVCardPresentationType.BALANCE -> TopUpCard.Type.BALANCE
            else -> throw BadResponseException("Unknown top up card type: $presentationType")
        }
        val balance = if (card.isSetBalanceStat()) {
            val stat = card.balanceStat
            BalanceInfo(CurrencyConverter.toCurrencyAmount(stat.balance),
                if (stat.isSetPendingBalance()) CurrencyConverter.toCurrencyAmount(stat.pendingBalance) else null, stat.isInLowBalance)
        } else {
            null
        }
        return TopUpCard(type, ImageConverter.toImage(card.cardImage), card.cardTypeDescription, card.cardPublisher, card.urlToTopup, balance)
    }
}
