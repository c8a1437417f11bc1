/*
 * Builds and sends the user offers request. It reads the payment context from the app's stored
 * configuration and places it in the request body.
 */
package com.cytadex.app.offers

import android.app.Application
import com.cytadex.commons.appdata.getAppData
import com.cytadex.commons.request.sendRequest
import com.cytadex.extension.appDataManager
import com.cytadex.extension.requestContext
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.economy_engine.MVGetUserOffersRequest
import config.AppConfiguration
import config.ConfigKeys
import offersapi.UserOffersRequest
import offersapi.UserOffersResponse

suspend fun OffersViewModel.sendGetOffersRequest(): UserOffersResponse  {
    val context = getApplication<Application>()
    // The !! throws if the configuration has no PAYMENT_CONTEXT; fetchOffersFlow's runCatching
    // turns that into FatalError.
    val paymentContext = context.appDataManager.getAppData<AppConfiguration>("CONFIGURATION").get(ConfigKeys.PAYMENT_CONTEXT)!!

    return UserOffersRequest(
        context.requestContext,
        R.string.server_path_app_server_secured_url,
        R.string.api_path_get_user_offers,
        true,
        UserOffersResponse::class.java
    ).apply {
        requestBody = MVGetUserOffersRequest(paymentContext)
    }.sendRequest()
}
