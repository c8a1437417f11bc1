package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider

internal class CustomerCareProviderImpl(private val httpAdapter: ApiService) :
    CustomerCareProvider {

    override suspend fun send(request: CustomerCareRequest): CustomerCareResult {
        // Only two result cases exist, so the when needs no else; the first is turned into
        // CustomerCareResult.ApiError from its code and message.
        return when (val result = httpAdapter.sendRequest(request)) {
            is z5.a_2.a_3 ->
                CustomerCareResult.ApiError(
                    result.a.code,
                    result.a.message
                )

            is z5.a_2.b_2 -> result.a
        }
    }
}
