/*
 * Refreshes the offers state. It shows Loading, sends the get-offers request, and maps the reply
 * to NotRegistered, EmptyOffers or Offers, or to FatalError if the request throws.
 */
package com.cytadex.app.offers

import offersapi.NotRegisteredResult
import offersapi.OffersResult

suspend fun OffersViewModel.fetchOffersFlow() {
    mutableOffers.value = Loading

    val result = runCatching { sendGetOffersRequest() }

    result.onSuccess { message ->
        mutableOffers.value = when (val response = message.result) {
            is NotRegisteredResult -> NotRegistered(response.instructions)
            is OffersResult -> {
                val allOffers = response.offers
                // An empty list maps to EmptyOffers, so a fetch only sets Offers with at least one
                // entry.
                if (allOffers.isEmpty()) {
                    EmptyOffers
                } else {
                    Offers(response.offers)
                }
            }
        }
    }

    result.onFailure { mutableOffers.value = FatalError(it) }
}
