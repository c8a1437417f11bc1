package com.cytadex.app.offers

/**
 * What the offers screen shows: [Loading], [Offers], [EmptyOffers], [NotRegistered] or [FatalError].
 */
sealed interface OffersState
