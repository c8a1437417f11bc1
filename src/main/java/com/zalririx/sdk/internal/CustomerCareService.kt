/*
 * Declares a suspending call that sends a customer care request and returns its result or an error
 * response as an ApiResult.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponse

interface CustomerCareService {
    suspend fun sendRequest(request: CustomerCareRequest): ApiResult<CustomerCareResult, ErrorResponse>
}
