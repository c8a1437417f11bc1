/*
 * Offers state set when the fetch succeeds but returns no offers.
 */
package com.cytadex.app.offers

data object EmptyOffers : OffersState
