/*
 * Turns each PassStore operation into one Retrofit call on a companion's pass resource. send then
 * reduces the reply to success or failure: any 2xx reply gives Success(Unit) and its body is
 * ignored, while any other status is mapped to an error response by ApiResultMapper.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The companions' passes on the server, at `v2/users/me/companions/<id>/pass` (the first commit names
 * no path for them, so this path is this build's); each call gives its outcome as an [ApiResult].
 */
internal class CompanionPassHttpAdapterImpl(authorized: Retrofit) : PassStore {
    private val api = authorized.create(CompanionPassApi::class.java)

    override suspend fun deletePass(id: String): Any = send { api.deletePass(id) }

    /**
     * The pin is sent as the `pin` query parameter of the GET.
     */
    override suspend fun findPass(id: String, pin: String): Any = send { api.findPass(id, pin) }

    /**
     * PassRestMapper turns the pass into its REST form, which becomes the PUT body.
     */
    override suspend fun savePass(id: String, pass: Pass): Any = send { api.savePass(id, PassRestMapper.toRest(pass)) }

    /**
     * The pin is sent as a query parameter of a body-less PUT to the pass's `pin` sub-resource.
     */
    override suspend fun updatePass(id: String, pin: String): Any = send { api.updatePass(id, pin) }

    private suspend fun send(call: suspend () -> Response<ResponseBody>): ApiResult<Unit, ErrorResponseInternal> =
        try {
            val response = call()
            if (response.isSuccessful) ApiResult.Success(Unit) else ApiResult.Failure(ApiResultMapper.toErrorResponse(response))
        } catch (e: CancellationException) {
            // Rethrowing lets the calling coroutine be cancelled instead of receiving a failure
            // result.
            throw e
        } catch (e: Exception) {
            // Only Exception subclasses become failures; an Error thrown by the call propagates to
            // the caller.
            ApiResult.Failure(ErrorResponseImpl(e))
        }

    private interface CompanionPassApi {
        @DELETE("v2/users/me/companions/{id}/pass")
        suspend fun deletePass(@Path("id") id: String): Response<ResponseBody>

        @GET("v2/users/me/companions/{id}/pass")
        suspend fun findPass(@Path("id") id: String, @Query("pin") pin: String): Response<ResponseBody>

        @PUT("v2/users/me/companions/{id}/pass")
        suspend fun savePass(@Path("id") id: String, @Body pass: PassRest): Response<ResponseBody>

        @PUT("v2/users/me/companions/{id}/pass/pin")
        suspend fun updatePass(@Path("id") id: String, @Query("pin") pin: String): Response<ResponseBody>
    }
}
