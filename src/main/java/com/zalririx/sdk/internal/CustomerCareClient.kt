/*
 * Sends customer care requests over Retrofit. sendRequest turns each request variant into its REST
 * body and posts it. It folds non-2xx replies and thrown errors into an ApiResult failure, and
 * reports every success as CustomerCareResult.Success without reading the response body.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

internal class CustomerCareClient(authorized: Retrofit) : CustomerCareService {

    /**
     * Built once per client from the authorized Retrofit instance, whose base URL the relative
     * path in CustomerCareApi resolves against.
     */
    private val api: CustomerCareApi = authorized.create(CustomerCareApi::class.java)

    override suspend fun sendRequest(request: CustomerCareRequest) = run {
        // the outer result carries thrown errors, the inner one the outcome of the HTTP call
        val outcome = try {
            val response: Response<ResponseBody> = api.postRequest(toRequestBody(request))

            ApiResult.Success(
                if (response.isSuccessful) {
                    ApiResult.Success(response.body())
                } else {
                    ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
                },
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine is cancelled instead of the
            // cancellation being reported as a request failure.
            throw e
        } catch (e: Throwable) {
            ApiResult.Failure(e)
        }

        val mapped = when (outcome) {
            is ApiResult.Success -> ApiResult.Success(outcome.value)
            is ApiResult.Failure -> ApiResult.Failure(ErrorResponseImpl(outcome.error))
        }

        when (val result = mapped.flatten()) {
            is ApiResult.Success -> ApiResult.Success(CustomerCareResult.Success)
            is ApiResult.Failure -> result
        }
    }

    /**
     * The when covers all three request variants; each builder copies fields across and unwraps
     * the email to its plain value.
     */
    private fun toRequestBody(request: CustomerCareRequest): CustomerCareRequestRest =
        when (request) {
            is CustomerCareRequest.Generic -> toGenericBody(request)
            is CustomerCareRequest.JourneyRelated -> toJourneyRelatedBody(request)
            is CustomerCareRequest.ForgottenCheckout -> toForgottenCheckoutBody(request)
        }

    private fun toGenericBody(generic: CustomerCareRequest.Generic): CustomerCareRequestRest.Generic =
        CustomerCareRequestRest.Generic(
            subject = generic.subject,
            email = generic.email.value,
            comment = generic.comment,
            partnerData = generic.partnerData,
        )

    private fun toJourneyRelatedBody(request: CustomerCareRequest.JourneyRelated): CustomerCareRequestRest.JourneyRelated =
        CustomerCareRequestRest.JourneyRelated(
            subject = request.subject,
            journeyId = request.journeyId,
            email = request.email.value,
            comment = request.comment,
            partnerData = request.partnerData,
        )

    private fun toForgottenCheckoutBody(request: CustomerCareRequest.ForgottenCheckout): CustomerCareRequestRest.ForgottenCheckout =
        CustomerCareRequestRest.ForgottenCheckout(
            journeyId = request.journeyId,
            stationsToKeep = request.stationIdsToKeep,
            email = request.email.value,
            comment = request.comment,
            partnerData = request.partnerData,
        )

    /**
     * Returning Response rather than a body type lets non-2xx replies come back as values, which
     * sendRequest checks with isSuccessful.
     */
    interface CustomerCareApi {
        @POST("v1/customerCare/requests")
        suspend fun postRequest(@Body request: CustomerCareRequestRest): Response<ResponseBody>
    }
}
