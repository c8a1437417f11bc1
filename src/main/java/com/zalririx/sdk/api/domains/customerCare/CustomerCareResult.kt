package com.zalririx.sdk.api.domains.customerCare

/** The outcome of a customer care request: sent, or refused with the server's code and message. */
sealed class CustomerCareResult {
    object Success : CustomerCareResult()

    data class ApiError(val code: Int, val message: String?) : CustomerCareResult()
}
