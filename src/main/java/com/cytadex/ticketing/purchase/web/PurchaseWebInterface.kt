/*
 * Serves as the bridge that a purchase web page calls through JavaScript, and reports request
 * failures back to that page. Each `@JavascriptInterface` method first writes its raw input, or
 * null, to the view model's saved state under one shared key. It then posts its work to the
 * activity's UI thread: account info, payment token, map screen or wallet deep link.
 * `sendRequestError` goes the other way and calls `window.onRequestErrorResult` in the page.
 * `Host` supplies the activity or fragment that is needed for context, analytics and navigation.
 */
package com.cytadex.ticketing.purchase.web

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import c10.PaymentAccountManager
import app.base.CytadexFragment
import logging.Logger
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.cytadex.CytadexApplication
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.extension.submitEvent
import com.cytadex.extension.submitFragmentEvent
import com.cytadex.map.MapDisplayActivity
import com.cytadex.map.MapDisplayInfo
import com.cytadex.request.UserRequestError
import org.json.JSONObject

class PurchaseWebInterface(
    val host: Host,
    val webView: WebView?,
    val viewModel: PurchaseWebTicketViewModel,
    val paymentContext: String,
    private val origin: String,
    val logTag: String,
) {

    /**
     * Builds a JSON object with `requestName`, `requestInput` when given, `errorCode` and
     * `errorDescription`. For example, a `UserRequestError` with code 12 sends its own code and
     * long description, while any other throwable, or null, sends -1 and the generic localized
     * description.
     */
    fun sendRequestError(requestName: String, requestInput: String?, error: Throwable?) {
        Logger.error(logTag, error, "onRequestErrorResult()")

        val jsonResult = JsonObject()
        jsonResult.add("requestName", JsonPrimitive(requestName))
        // A null input leaves the key out entirely instead of sending it as JSON null.
        requestInput?.let { jsonResult.add("requestInput", JsonPrimitive(requestInput)) }

        // The activity is preferred over the fragment's context, and `ApplicationBugException` is
        // thrown if the host has neither.
        val context: Context =
            host.activity ?: host.fragment?.requireContext() ?: throw ApplicationBugException()
        var errorDescription = context.getString(R.string.general_error_description)
        var errorCode = -1
        when (error) {
            is UserRequestError -> {
                errorCode = error.errorCode
                errorDescription = error.longDescription
            }
        }
        jsonResult.add("errorCode", JsonPrimitive(errorCode))
        // The description can be null, so the key is always present but may hold JSON null.
        jsonResult.add(
            "errorDescription",
            errorDescription?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)

        // The JSON text is passed to the page as a single, properly escaped string literal
        val script = "window.onRequestErrorResult(${JSONObject.quote(jsonResult.toString())});"
        // With no WebView this does nothing, and the page gets no result.
        webView?.evaluateJavascript(script, null)
    }

    @JavascriptInterface
    fun requestAccountInfo() {
        Logger.debug(logTag, "requestAccountInfo()")

        // Clears the shared slot so it holds no input from an earlier request.
        viewModel.savedStateHandle[REQUEST_INPUT_KEY] = null
        host.requireActivity().runOnUiThread(AccountInfoRequestTask(this))
    }

    /**
     * Expects JSON such as {"latitude":18.4,"longitude":-66.1,"description":"Stop"}, with
     * coordinates in degrees. A missing key or malformed text is only logged, and then no
     * analytics event or navigation follows.
     */
    @JavascriptInterface
    fun requestMapNavigation(jsonMapInfoString: String) {
        Logger.debug(logTag, "requestMapNavigation(), json input: $jsonMapInfoString")
        // The input is stored before parsing, so it stays saved even when parsing fails.
        viewModel.savedStateHandle[REQUEST_INPUT_KEY] = jsonMapInfoString

        val displayInfo = try {
            val jsonMapInfo = JSONObject(jsonMapInfoString)
            val latitude = jsonMapInfo.getDouble("latitude")
            val longitude = jsonMapInfo.getDouble("longitude")
            val description = jsonMapInfo.getString("description")
            MapDisplayInfo(LatLonE6.fromDegrees(latitude, longitude), description)
        } catch (ex: Exception) {
            Logger.error(logTag, ex, "Parsing failed for json: $jsonMapInfoString")
            return
        }

        val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        eventBuilder.put(
            AnalyticsAttributeKey.TYPE, "inter_city_display_on_map_clicked"
        )
        val event = eventBuilder.build()
        // The event goes through the activity if there is one, otherwise through the fragment, and
        // is dropped if there is neither.
        val activity = host.activity
        if (activity != null) {
            activity.submitEvent(event)
        } else {
            val fragment = host.fragment
            if (fragment != null) {
                fragment.submitFragmentEvent(event)
            }
        }

        host.requireActivity().runOnUiThread {
            // The activity is resolved again inside the posted block, at the time it runs.
            val currentActivity = host.requireActivity()
            currentActivity.startActivity(MapDisplayActivity.createStartIntent(currentActivity, displayInfo))
        }
    }

    @JavascriptInterface
    fun requestPaymentToken(jsonPaymentInfo: String) {
        Logger.debug(logTag, "requestPaymentToken()")

        // The input is written on the calling thread before `requestPaymentToken` is posted, so it
        // is already in saved state when that call runs.
        viewModel.savedStateHandle[REQUEST_INPUT_KEY] = jsonPaymentInfo
        host.requireActivity().runOnUiThread { viewModel.requestPaymentToken() }
    }

    @JavascriptInterface
    fun requestWalletNavigation() {
        Logger.debug(logTag, "requestWalletNavigation()")
        viewModel.savedStateHandle[REQUEST_INPUT_KEY] = null

        // Refreshes the payment accounts before the wallet screen opens.
        val accountManager = PaymentAccountManager.getInstance()
        accountManager.refresh()

        val activity = host.requireActivity()
        val app: CytadexAppContext =
            CytadexAppContext.fromContext(activity, CytadexApplication::class.java)
        val environmentHost = app.appProperties.schemeName
        val uri = Uri.parse("$environmentHost://payments")
        activity.runOnUiThread { activity.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
    }

    /**
     * Holds either an activity or a fragment, and may hold both; `requireActivity` resolves the
     * activity itself first, then the fragment's activity, and throws `ApplicationBugException`
     * when both are null.
     */
    class Host(val activity: CytadexBaseComponentActivity?, fragment: PurchaseWebTicketStepFragment?) {

        val fragment: CytadexFragment? = fragment

        fun requireActivity(): CytadexBaseComponentActivity {
            activity?.let { return it }
            fragment?.let { return it.requireCytadexActivity() }
            throw ApplicationBugException()
        }

    }

    companion object {
        /**
         * Every request method overwrites this one entry, so it only ever holds the latest
         * request's input.
         */
        private const val REQUEST_INPUT_KEY = "request_input"
    }

}
