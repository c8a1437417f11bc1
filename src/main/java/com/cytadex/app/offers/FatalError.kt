/*
 * Offers state carrying the exception thrown while fetching offers.
 */
package com.cytadex.app.offers

data class FatalError(val throwable: Throwable) : OffersState
