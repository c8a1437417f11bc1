package com.cytadex.app.offers

import android.os.Parcelable

/**
 * What an offer's button does: open a web link ([OfferContentWebLink]) or claim it ([OfferContentClaim]).
 */
interface OfferContent : Parcelable
