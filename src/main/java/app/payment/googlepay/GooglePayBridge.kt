/*
 * Connects a WebView page's JavaScript to Google Pay. The page calls requestIsReadyToPay or
 * requestPaymentData with request JSON, and each call builds a fresh PaymentsClient on the host
 * activity and starts a Wallet task whose listeners are tied to that activity. onPaymentDataResult
 * takes a finished payment task result, reports an analytics response event through the activity
 * or else the fragment, and passes the status code and payment data JSON back to the page as
 * window.onPaymentDataResult. Every client creation and listener registration needs the host to
 * resolve to an activity, or ApplicationBugException is thrown.
 */
package app.payment.googlepay

import logging.Logger
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.room.x_2
import app.base.CytadexFragment
import app.registration.PaymentCompleteListener
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.android.gms.wallet.contract.ApiTaskResult
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.ticketing.purchase.web.PurchaseWebTicketStepFragment
import analytics.AnalyticsEvent
import launcher.ResultLauncher
import org.json.JSONObject
import payments.ReadyToPayFailureListener
import tasks.SuccessListenerAdapter

class GooglePayBridge(

    // Holder for activity or fragment
    val host: ActivityHolder,

    // WebView used for callbacks to JavaScript, can be null
    val webView: WebView?,

    val resultLauncher: ResultLauncher<Task<PaymentData>>,

    val tag: String

) {

    /**
     * A new client is built on every call and always targets the production environment; it throws
     * through requireActivity when the holder has neither an activity nor a fragment.
     */
    fun createPaymentsClient(): PaymentsClient {
        val walletOptions: Wallet.WalletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        return Wallet.getPaymentsClient(host.requireActivity(), walletOptions)
    }

    /**
     * WebView runs JavascriptInterface methods on its own background thread, not the UI thread.
     * The argument must be valid IsReadyToPayRequest JSON or fromJson fails.
     */
    @JavascriptInterface
    fun requestIsReadyToPay(isReadyToPayJsonString: String) {
        Logger.debug(tag, "requestIsReadyToPay()")
        val paymentsClient: PaymentsClient = createPaymentsClient()
        val request: IsReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJsonString)
        val task: Task<Boolean> = paymentsClient.isReadyToPay(request)
        // Listeners registered with an activity are removed when that activity stops, so a result
        // that arrives after that reaches neither listener.
        task.addOnSuccessListener(
            host.requireActivity(),
            SuccessListenerAdapter(x_2(this, 18), 9)
        )
            .addOnFailureListener(
                host.requireActivity(),
                ReadyToPayFailureListener(this, 7)
            )
    }

    @JavascriptInterface
    fun requestPaymentData(jsonPaymentDataString: String) {
        Logger.debug(tag, "requestPaymentData()")
        val paymentsClient: PaymentsClient = createPaymentsClient()
        val paymentDataRequest = PaymentDataRequest.fromJson(jsonPaymentDataString)
        val paymentDataTask: Task<PaymentData> = paymentsClient.loadPaymentData(paymentDataRequest)
        paymentDataTask.addOnCompleteListener(host.requireActivity(), PaymentCompleteListener(this, 2))
    }

    /**
     * Any status not in the listed groups, for example a developer error, is reported with the
     * text "null" rather than with no STATUS attribute.
     */
    fun onPaymentDataResult(taskResult: ApiTaskResult<PaymentData>) {
        val status: Status = taskResult.getStatus()
        val statusCode: Int = status.getStatusCode()

        Logger.debug(tag, "onPaymentDataResult(), statusCode=${statusCode}")

        val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.RESPONSE)
        eventBuilder.addAttribute(AnalyticsAttributeKey.TYPE, "google_pay")
        eventBuilder.addAttribute(
            AnalyticsAttributeKey.STATUS,
            when (status) {
                Status.RESULT_SUCCESS, Status.RESULT_SUCCESS_CACHE -> "success"
                Status.RESULT_CANCELED -> "canceled"
                Status.RESULT_INTERNAL_ERROR, Status.RESULT_DEAD_CLIENT, Status.RESULT_INTERRUPTED, Status.RESULT_TIMEOUT -> "error"
                else -> "null"
            }
        )
        val statusMessage: String? = status.getStatusMessage()
        eventBuilder.addNullableAttribute(AnalyticsAttributeKey.ERROR_MESSAGE, statusMessage)
        val event: AnalyticsEvent = eventBuilder.build()

        // The activity is preferred over the fragment. If both are null the event is dropped, but
        // the page is still called back below.
        val activity = host.activity
        if (activity != null) {
            AnalyticsExtensions.reportFromActivity(activity, event)
        } else {
            val fragment = host.fragment
            if (fragment != null) {
                AnalyticsExtensions.reportFromFragment(fragment, event)
            }
        }

        // On cancel or failure the result is null. JSONObject.put with a null value removes the
        // key, so the page gets only {"statusCode": code} with no paymentData key.
        val result: PaymentData? = taskResult.getResult()
        val paymentDataJson: String? = result?.toJson()
        val paymentDataJsonObject: JSONObject? = if (paymentDataJson != null) JSONObject(paymentDataJson) else null

        val extraObject: JSONObject = JSONObject().apply {
            put("statusCode", statusCode)
            put("paymentData", paymentDataJsonObject)
        }

        // The JSONObject's string form is inserted directly as a JavaScript object literal
        // argument.
        val evalString = "window.onPaymentDataResult($extraObject);"
        // With no WebView the result reaches no page.
        webView?.evaluateJavascript(evalString, null)
    }

    class ActivityHolder(val activity: CytadexBaseComponentActivity?, fragment: PurchaseWebTicketStepFragment?) {

        val fragment: CytadexFragment? = fragment

        /**
         * Uses the activity if it is set, otherwise asks the fragment for its activity, and throws
         * when neither yields one.
         */
        fun requireActivity(): CytadexBaseComponentActivity {
            val activity = activity ?: fragment?.requireCytadexActivity()
            return activity ?: throw ApplicationBugException()
        }
    }
}
