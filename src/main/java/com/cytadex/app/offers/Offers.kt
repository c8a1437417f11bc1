/*
 * Offers state wrapping the displayed list; a successful claim replaces one entry by id.
 */
package com.cytadex.app.offers

data class Offers(val offers: ArrayList<Offer>) : OffersState
