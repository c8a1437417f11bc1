package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit

class CustomerCareClient(authorized: Retrofit) : ApiService {

    private val api: CustomerCareApi = authorized.create(CustomerCareApi::class.java)

    /**
     * Maps the request to its REST body and posts it. A successful result becomes
     * CustomerCareResult.Success with the response body dropped. Any other result is passed
     * through unchanged.
     */
    override suspend fun sendRequest(request: CustomerCareRequest) = run {
        // the outer result carries thrown errors, the inner one the outcome of the HTTP call
        val outcome = try {
            val response: Response<ResponseBody> = api.postRequest(toRequestBody(request))

            z5.a_2.b_2(
                if (response.isSuccessful) {
                    z5.a_2.b_2(response.body())
                } else {
                    // OkHttp treats any status outside 200–299 as unsuccessful, and the error
                    // payload is read from that response.
                    z5.a_2.a_3(ApiResultMapper.toErrorResponse(response))
                },
            )
        } catch (e: Throwable) {
            ae.f_2.q(e, e)
        }

        val mapped = when (outcome) {
            is z5.a_2.b_2 -> z5.a_2.b_2(outcome.a)
            is z5.a_2.a_3 -> z5.a_2.a_3(ErrorResponseImpl(outcome.a))
        }

        when (val result = z5.b_2.a(mapped)) {
            is z5.a_2.b_2 -> z5.a_2.b_2(CustomerCareResult.Success)
            is z5.a_2.a_3 -> result
        }
    }

    /**
     * Each request kind gets its own REST body. The email is sent as its plain value, not as the
     * wrapper.
     */
    private fun toRequestBody(request: CustomerCareRequest): CustomerCareRequestRest =
        when (request) {
            is CustomerCareRequest.Generic -> toGenericBody(request)
            is CustomerCareRequest.JourneyRelated -> toJourneyRelatedBody(request)
            is CustomerCareRequest.ForgottenCheckout -> toForgottenCheckoutBody(request)
        }

    private fun toGenericBody(generic: CustomerCareRequest.Generic): CustomerCareRequestRest.GenericRequest =
        CustomerCareRequestRest.GenericRequest(
            subject = generic.subject,
            email = generic.email.value,
            comment = generic.comment,
            partnerData = generic.partnerData,
        )

    private fun toJourneyRelatedBody(request: CustomerCareRequest.JourneyRelated): CustomerCareRequestRest.JourneyRelatedRequest =
        CustomerCareRequestRest.JourneyRelatedRequest(
            subject = request.subject,
            journeyId = request.journeyId,
            email = request.email.value,
            comment = request.comment,
            partnerData = request.partnerData,
        )

    private fun toForgottenCheckoutBody(request: CustomerCareRequest.ForgottenCheckout): CustomerCareRequestRest.ForgottenCheckoutRequest =
        CustomerCareRequestRest.ForgottenCheckoutRequest(
            journeyId = request.journeyId,
            stationIdsToKeep = request.stationIdsToKeep,
            email = request.email.value,
            comment = request.comment,
            partnerData = request.partnerData,
        )

    interface CustomerCareApi {
        @of0.o_2("v1/customerCare/requests")
        suspend fun postRequest(@of0.a_2 request: CustomerCareRequestRest): Response<ResponseBody>
    }
}
