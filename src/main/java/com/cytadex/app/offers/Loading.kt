/*
 * Offers state set first, at the start of every offers fetch.
 */
package com.cytadex.app.offers

data object Loading : OffersState
