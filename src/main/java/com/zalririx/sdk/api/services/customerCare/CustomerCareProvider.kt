/*
 * A single suspending call; a caller awaits the CustomerCareResult for each request it sends.
 */
package com.zalririx.sdk.api.services.customerCare

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult

/** Sends requests to customer care. */
interface CustomerCareProvider {
    suspend fun send(request: CustomerCareRequest): CustomerCareResult
}
