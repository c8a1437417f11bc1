/*
 * Declares the tariff lookups as callback-based calls. Two calls deliver a page of tariffs, either
 * all tariffs or one community's, through a paged callback. The third delivers a single tariff by
 * its id.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

/** The tariff endpoints; results reach the given callback. */
interface TariffHttpAdapter {
    fun fetchTariffPage(page: Page, callback: PagedHttpCallback<Tariff>)

    /**
     * Limits the tariffs to those of the given community and takes the same Page argument as
     * fetchTariffPage.
     */
    fun fetchCommunityTariffPage(communityId: CommunityId, page: Page, callback: PagedHttpCallback<Tariff>)

    fun fetchTariff(tariffId: TariffId, callback: HttpCallback<Tariff>)
}
