/*
 * Maps the TariffHttpAdapter operations onto a Retrofit interface created from the authorized
 * Retrofit instance. Each method turns domain ids and Page values into query or path strings and
 * enqueues the call, so results reach the caller's callback asynchronously instead of being
 * returned. Paged requests send the page size as "items" and the cursor as "after".
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal class TariffHttpClient(authorized: Retrofit) : TariffHttpAdapter {

    /**
     * The API proxy is created once, when this client is constructed, and reused for every call.
     */
    private val tariffApi: TariffApi = authorized.create(TariffApi::class.java)

    override fun fetchTariffPage(page: Page, callback: PagedHttpCallback<Tariff>) {
        tariffApi.fetchTariffs(page.items(), page.after()).enqueue(callback)
    }

    override fun fetchCommunityTariffPage(communityId: CommunityId, page: Page, callback: PagedHttpCallback<Tariff>) {
        tariffApi.fetchCommunityTariffs(page.items(), page.after(), communityId.value()).enqueue(callback)
    }

    override fun fetchTariff(tariffId: TariffId, callback: HttpCallback<Tariff>) {
        tariffApi.fetchTariffById(tariffId.value()).enqueue(callback)
    }

    interface TariffApi {
        /**
         * Retrofit leaves out a null "after" query parameter, so the first page is requested
         * without a cursor.
         */
        @GET("v2/tariffs")
        fun fetchTariffs(@Query("items") items: Int, @Query("after") after: String?): Call<List<Tariff>>

        /**
         * This is the same endpoint as fetchTariffs, with an extra communityId query filter.
         */
        @GET("v2/tariffs")
        fun fetchCommunityTariffs(
            @Query("items") items: Int,
            @Query("after") after: String?,
            @Query("communityId") communityId: String
        ): Call<List<Tariff>>

        /**
         * A tariff id "t1" produces a request to v2/tariffs/t1.
         */
        @GET("v2/tariffs/{tariffId}")
        fun fetchTariffById(@Path("tariffId") tariffId: String): Call<Tariff>
    }
}
