package com.cytadex.app.taxi.providers

import com.cytadex.image.ImageConverter
import com.tranzmate.cytadex.protocol.taxi.MVTaxiOrderExtra

/**
 * A provider's order extra from the protocol: a one-branch copy of the last branch (the order
 * extra's) of app.adapters3.MultiAdapter2, which stays out of the build; the configuration reader
 * names it CaseMapper kind 26. The small icon is converted always; icon, title and subtitle are
 * null when unset.
 */
object TaxiOrderExtraConverter {

    @JvmStatic
    fun toOrderExtra(mvTaxiOrderExtra: MVTaxiOrderExtra): TaxiOrderExtra = TaxiOrderExtra(
        mvTaxiOrderExtra.id,
        ImageConverter.toImageWithParams(mvTaxiOrderExtra.smallIcon),
        if (mvTaxiOrderExtra.isSetIcon) ImageConverter.toImageWithParams(mvTaxiOrderExtra.icon) else null,
        if (mvTaxiOrderExtra.isSetTitle) mvTaxiOrderExtra.title else null,
        if (mvTaxiOrderExtra.isSetSubtitle) mvTaxiOrderExtra.subtitle else null,
        mvTaxiOrderExtra.maxQuantityAllowed
    )
}
