/*
 * Adapts the HTTP service's ApiResult for a customer care request into the public
 * CustomerCareResult, so callers get either the service's value or an ApiError built from the
 * failure.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider

internal class CustomerCareProviderImpl(private val httpAdapter: CustomerCareService) :
    CustomerCareProvider {

    override suspend fun send(request: CustomerCareRequest): CustomerCareResult {
        // A failure keeps only its error's code and message, and a success passes the adapter's
        // value through unchanged.
        return when (val result = httpAdapter.sendRequest(request)) {
            is ApiResult.Failure ->
                CustomerCareResult.ApiError(
                    result.error.code,
                    result.error.message
                )

            is ApiResult.Success -> result.value
        }
    }
}
