/*
 * Turns each HttpApi request from the user layer into a Retrofit call on the authorized client and
 * enqueues it, so the result arrives later on the callback given. The UserEndpoints proxy is built
 * once per adapter. Each method picks an endpoint, unwraps id objects into path or query strings,
 * and hands the callback over through enqueueTo. Passes and payment methods are fetched as raw
 * bodies and go through DeserializingCallback, which wraps the caller's callback with a list
 * serializer. The callback each caller passes must match the response type of the endpoint it ends
 * up on.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.PromoCodeEntry
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileRest
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.domains.user.NotificationSettingsImpl
import com.zalririx.sdk.internal.domains.user.OriginalCommunityId
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodIdRest
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodsOrderingRest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The user's calls at the authorized API (`v2/users/me/...`): details, passes, push token, accepted
 * terms, payment profiles and methods. The first commit names none of these paths, so they are this
 * build's. Lists come as raw bodies that their list serializers decode, skipping unknown entries.
 */
internal class UserHttpAdapterImpl(authorized: Retrofit) : HttpApi {

    /**
     * Built once when the adapter is made. The endpoint paths have no leading slash, so Retrofit
     * resolves them under the base URL of the Retrofit passed in.
     */
    private val api = authorized.create(UserEndpoints::class.java)

    /** The callbacks of HttpApi are raw; each call's body type is its endpoint's. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Call<T>.enqueueTo(callback: Callback<*>) = enqueue(callback as Callback<T>)

    /**
     * A null page.after() makes Retrofit leave the after parameter out, so only items is sent.
     */
    override fun fetchPage(page: Page, callback: PagedHttpCallback<*>) {
        // The endpoint is typed as ResponseBody, so Retrofit's converter passes the body through
        // untouched. The recast callback is then served through DeserializingCallback with
        // PassListSerializer.
        api.getPasses(page.items(), page.after())
            .enqueueTo<ResponseBody>(DeserializingCallback(callback.cast<List<PassRest>>(), PassListSerializer))
    }

    override fun submitPromoCode(promoCode: PromoCodeEntry, callback: HttpCallback<*>) =
        api.postPromoCode(promoCode).enqueueTo(callback)

    override fun fetchUserDetails(callback: HttpCallback<*>) = api.getUser().enqueueTo(callback)

    override fun deleteUser(callback: HttpCallback<*>) = api.deleteUser().enqueueTo(callback)

    /**
     * Sends the whole details object by PUT. The reply is read as UserDetailsImpl, and that is
     * what the callback receives.
     */
    override fun submitUserDetails(details: UserDetailsImpl, callback: HttpCallback<*>) =
        api.putUser(details).enqueueTo(callback)

    override fun submitPushToken(pushToken: PushToken, callback: HttpCallback<*>) =
        api.putPushToken(pushToken).enqueueTo(callback)

    override fun submitPass(passRest: PassRest, callback: HttpCallback<*>) =
        api.postPass(passRest).enqueueTo(callback)

    override fun submitNotificationSettings(settings: NotificationSettingsImpl, callback: HttpCallback<*>) =
        api.putNotificationSettings(settings).enqueueTo(callback)

    /**
     * AcceptedGtcs and AcceptedPp go by PUT to two separate sub-resources, each body sent as
     * given.
     */
    override fun submitAcceptedGtcs(acceptedGtcs: AcceptedGtcs, callback: HttpCallback<*>) =
        api.putAcceptedGtcs(acceptedGtcs).enqueueTo(callback)

    override fun submitAcceptedPp(acceptedPp: AcceptedPp, callback: HttpCallback<*>) =
        api.putAcceptedPp(acceptedPp).enqueueTo(callback)

    override fun submitCommunityId(communityId: OriginalCommunityId, callback: HttpCallback<*>) =
        api.putOriginalCommunity(communityId).enqueueTo(callback)

    /**
     * Looks up a user by userHid instead of me; Retrofit percent-encodes the value into its path
     * segment.
     */
    override fun fetchNullable(userHid: String, callback: HttpCallbackNullable<*>) =
        api.getUserByHid(userHid).enqueueTo(callback)

    /**
     * Each element of the untyped set is cast to PaymentProfileId, so any other type throws
     * ClassCastException before a request is made. Retrofit adds one ids parameter per id in the
     * set's iteration order, e.g. ids=a&ids=b, and none for an empty set.
     */
    override fun fetchPaymentProfilesByIds(storeID: String, paymentProfileIds: Set<*>, callback: HttpCallback<*>) =
        api.getPaymentProfiles(storeID, paymentProfileIds.map { (it as PaymentProfileId).value() }).enqueueTo(callback)

    /**
     * Passing null for both makes Retrofit send the same path with no query string.
     */
    override fun fetchPaymentProfiles(callback: HttpCallback<*>) =
        api.getPaymentProfiles(null, null).enqueueTo(callback)

    override fun fetchDefaultPaymentProfile(callback: HttpCallbackNullable<*>) =
        api.getDefaultPaymentProfile().enqueueTo(callback)

    /**
     * No profile id is sent; the path names the default profile, so this targets whichever profile
     * the server treats as default.
     */
    override fun deletePaymentProfile(callback: HttpCallback<*>) = api.deletePaymentProfile().enqueueTo(callback)

    override fun fetchPaymentMethods(paymentProfileId: PaymentProfileId, callback: HttpCallbackNullable<*>) {
        // Takes the same raw-body route as fetchPage: the nullable callback is recast to a list of
        // PaymentMethod and decoded by PaymentMethodListSerializer.
        api.getPaymentMethods(paymentProfileId.value())
            .enqueueTo<ResponseBody>(DeserializingCallback(callback.cast<List<PaymentMethod>>(), PaymentMethodListSerializer))
    }

    /**
     * Both ids travel only in the path; the PUT has no body parameter, and the reply type is Unit.
     */
    override fun updatePaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodId: PaymentMethodId,
        callback: HttpCallbackNullable<*>
    ) = api.putPaymentMethod(paymentProfileId.value(), paymentMethodId.value()).enqueueTo(callback)

    /**
     * The draft is the request body, and the reply is read as a PaymentMethod.
     */
    override fun addPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodDraft: PaymentMethodDraft,
        callback: HttpCallback<*>
    ) = api.postPaymentMethod(paymentProfileId.value(), paymentMethodDraft).enqueueTo(callback)

    /**
     * Each id of the public ordering is mapped to PaymentMethodIdRest in list order, so [b, a] is
     * sent as b then a.
     */
    override fun reorderPaymentMethods(
        paymentProfileId: PaymentProfileId,
        ordering: PaymentMethodsOrdering,
        callback: HttpCallback<*>
    ) = api.putPaymentMethodsOrdering(
        paymentProfileId.value(),
        PaymentMethodsOrderingRest(ordering.ordering.map { PaymentMethodIdRest(it.value()) })
    ).enqueueTo(callback)

    override fun cancelPayment(callback: HttpCallback<*>) = api.deletePayment().enqueueTo(callback)

    /**
     * Only the static type changes. Erasure means nothing is checked here, so a wrong callback
     * type surfaces later, when the decoded list is handed over.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Callback<*>.cast(): Callback<T> = this as Callback<T>

    /**
     * Retrofit turns each annotated method into a Call; nothing goes out until the adapter
     * enqueues it.
     */
    interface UserEndpoints {
        @GET("v2/users/me")
        fun getUser(): Call<UserDetailsImpl>

        @PUT("v2/users/me")
        fun putUser(@Body details: UserDetailsImpl): Call<UserDetailsImpl>

        @DELETE("v2/users/me")
        fun deleteUser(): Call<Unit>

        @GET("v2/users/{userHid}")
        fun getUserByHid(@Path("userHid") userHid: String): Call<UserDetailsImpl>

        @GET("v2/users/me/passes")
        fun getPasses(@Query("items") items: Int, @Query("after") after: String?): Call<ResponseBody>

        @POST("v2/users/me/passes")
        fun postPass(@Body pass: PassRest): Call<Unit>

        @POST("v2/users/me/promoCodes")
        fun postPromoCode(@Body promoCode: PromoCodeEntry): Call<Unit>

        @PUT("v2/users/me/pushToken")
        fun putPushToken(@Body pushToken: PushToken): Call<Unit>

        @PUT("v2/users/me/notificationSettings")
        fun putNotificationSettings(@Body settings: NotificationSettingsImpl): Call<Unit>

        @PUT("v2/users/me/acceptedGtcs")
        fun putAcceptedGtcs(@Body acceptedGtcs: AcceptedGtcs): Call<Unit>

        @PUT("v2/users/me/acceptedPp")
        fun putAcceptedPp(@Body acceptedPp: AcceptedPp): Call<Unit>

        @PUT("v2/users/me/originalCommunity")
        fun putOriginalCommunity(@Body communityId: OriginalCommunityId): Call<Unit>

        // Shared by the filtered and unfiltered lookups; a null argument drops its query
        // parameter.
        @GET("v2/users/me/paymentProfiles")
        fun getPaymentProfiles(
            @Query("storeId") storeId: String?,
            @Query("ids") ids: List<String>?
        ): Call<List<PaymentProfileRest>>

        @GET("v2/users/me/paymentProfiles/default")
        fun getDefaultPaymentProfile(): Call<PaymentProfileRest>

        @DELETE("v2/users/me/paymentProfiles/default")
        fun deletePaymentProfile(): Call<Unit>

        // Declared as ResponseBody so that the adapter can decode the list itself.
        @GET("v2/users/me/paymentProfiles/{profileId}/paymentMethods")
        fun getPaymentMethods(@Path("profileId") profileId: String): Call<ResponseBody>

        @PUT("v2/users/me/paymentProfiles/{profileId}/paymentMethods/{methodId}")
        fun putPaymentMethod(@Path("profileId") profileId: String, @Path("methodId") methodId: String): Call<Unit>

        @POST("v2/users/me/paymentProfiles/{profileId}/paymentMethods")
        fun postPaymentMethod(@Path("profileId") profileId: String, @Body draft: PaymentMethodDraft): Call<PaymentMethod>

        @PUT("v2/users/me/paymentProfiles/{profileId}/paymentMethods/ordering")
        fun putPaymentMethodsOrdering(
            @Path("profileId") profileId: String,
            @Body ordering: PaymentMethodsOrderingRest
        ): Call<Unit>

        @DELETE("v2/users/me/payment")
        fun deletePayment(): Call<Unit>
    }
}
