/*
 * Shows a bottom sheet that hosts a payment gateway for the payment context passed in its
 * arguments, and reports the purchase outcome to a PurchaseResultCallback. The gateway reads this
 * host's gateway info and, once it has a token, calls onTokenReceived. That starts
 * viewModel.fetchToken and, when the job completes, passes either the completed string or the
 * failure cause to the callback. Purchase click events carry the analyticKey argument.
 */
package com.cytadex.ticketing.purchase.web

import com.sanjuan.redtulum.R
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.viewModels
import analytics.AnalyticsEvent
import app.analytics.config.FlowConfig
import app.analytics.flow.LifecycleAnalyticsFlow
import analytics.AnalyticsRecorderOwner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayInfo
import com.cytadex.payment.gateway.PaymentGatewayToken
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType
import app.base.DefaultCompatDialogFragment
import kotlin.LazyThreadSafetyMode

class WebPurchaseBottomSheetDialogFragment : DefaultCompatDialogFragment(R.layout.web_purchase_bottomsheet_dialog_fragment), AnalyticsRecorderOwner, PaymentGatewayFragment.PaymentGatewayHost {

    /**
     * Analytics flow tied to the fragment lifecycle and recorded under the popup flow key; the
     * context is resolved lazily through requireContext.
     */
    override val analyticsRecorder = LifecycleAnalyticsFlow({ requireContext() }, FlowConfig({ AnalyticsFlowKey.POPUP }), lifecycle)

    private val viewModel: WebPurchaseViewModel by viewModels()
    /**
     * Read from the arguments on first use; a missing value throws IllegalStateException, so the
     * fragment must be created with both keys set.
     */
    private val paymentContext: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("paymentContext") ?: throw IllegalStateException("Have you used ${WebPurchaseBottomSheetDialogFragment::class.java.simpleName} newInstance(...)?")
    }
    private val analyticKey: String by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("analyticKey") ?: throw IllegalStateException("Have you used ${WebPurchaseBottomSheetDialogFragment::class.java.simpleName} newInstance(...)?")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext())
    }

    /**
     * No purchase verification is requested, and the two trailing fields are left null.
     */
    override fun getGatewayInfo() = PaymentGatewayInfo(paymentContext, PurchaseVerificationType.NONE, null, null)

    override fun isCreditCardRequired() = true

    override fun onTokenReceived(paymentGatewayToken: PaymentGatewayToken) {
        if (paymentGatewayToken == null) {
            notifyCallback(PurchaseResultCallback::class.java) {
                it.onFailure(null); true
            }
            return
        }

        val job = viewModel.fetchToken(paymentContext, paymentGatewayToken)
        // Runs when the deferred completes, whether normally or with an exception; getCompleted is
        // reached only when cause is null, because it throws for a failed job.
        job.invokeOnCompletion { cause ->
            notifyCallback(PurchaseResultCallback::class.java) {
                if (cause == null) {
                    it.onSuccess(job.getCompleted())
                } else {
                    it.onFailure(cause)
                }
                true
            }
        }
    }

    override fun getAnalyticsEventBuilder(): AnalyticsEvent.Builder {
        // Each click event is tagged as purchase_clicked, with the analyticKey argument as its
        // selected type.
        return AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply { with(AnalyticsAttributeKey.TYPE, "purchase_clicked").with(AnalyticsAttributeKey.SELECTED_TYPE, analyticKey) }
    }

    interface PurchaseResultCallback {
        fun onSuccess(result: String)
        fun onFailure(cause: Throwable?)
    }
}
