/*
 * Base fragment for the steps of an account action flow, hosted in PaymentAccountActionActivity.
 * Subclasses supply a title and a selected type. On every start the fragment puts the title on the
 * activity and records an impression event carrying that type. When a step finishes, a subclass
 * hands its StepResult to sendStepResult, which wraps it in a step-completed protocol body chosen
 * by the result's concrete type and sends it through the host activity.
 */
package com.cytadex.payment.account.actions

import com.sanjuan.redtulum.R
import accountrequests.AccountActionRequest
import accountrequests.AccountActionResponse
import accountrequests.PaymentProviderVisitor
import analytics.AnalyticsEvent
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.account.actions.model.OptionSelectionStepResult
import com.cytadex.request.RequestOptions
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowHtmlStepResult
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowInputStepResult
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowOptionSelectionStepResult
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowPaymentStepResult
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowStepCompletedRequest
import com.tranzmate.cytadex.protocol.paymentaccount.MVAccountFlowStepResult
import app.request.CurrencyConverter
import steps.InputStepResult
import steps.PaymentStepResult
import steps.PaymentSubmitRequest
import steps.StepResult

/**
 * Abstract class for Account Action Step Fragment.
 */
abstract class AccountActionStepFragment : CytadexFragment<PaymentAccountActionActivity>(PaymentAccountActionActivity::class.java) {

    /**
     * Nullable; read on each start and passed on to the host activity unchanged.
     */
    abstract val title: String?

    abstract val selectedType: String

    /**
     * Sends the step result to the server.
     * @param result The step result.
     */
    fun sendStepResult(result: StepResult) {
        // The host activity supplies the request context used below and also sends the request.
        val cytadexActivity = requireCytadexActivity()

        // Targets the step-completed path on the secured app server and expects an
        // AccountActionResponse back.
        val accountActionRequest = AccountActionRequest(
            cytadexActivity.requestContextHolder.requestContext,
            R.string.server_path_app_server_secured_url,
            R.string.api_path_account_action_step_completed,
            true,
            AccountActionResponse::class.java
        )

        // The step id is always copied from the result. The when picks the protocol variant from
        // the result's concrete type: option selection carries the option id, input carries each
        // value converted in order, and a PaymentSubmitRequest becomes an HTML step result holding
        // only its id.
        val completedRequest = MVAccountFlowStepCompletedRequest(
            result.stepId,
            when (result) {
                is OptionSelectionStepResult -> MVAccountFlowStepResult.optionSelectionStepResult(MVAccountFlowOptionSelectionStepResult(result.id, result.optionId))
                is InputStepResult -> MVAccountFlowStepResult.inputStepResult(MVAccountFlowInputStepResult(result.id, result.values.map(CurrencyConverter::toProtocolInputFieldValue)))
                is PaymentSubmitRequest -> MVAccountFlowStepResult.htmlStepResult(MVAccountFlowHtmlStepResult(result.id))
                is PaymentStepResult -> MVAccountFlowStepResult.paymentStepResult(MVAccountFlowPaymentStepResult(result.id).also { pf ->
                    result.price?.let { price -> pf.price = CurrencyConverter.toMVCurrencyAmount(price) }
                    // Price and discount context are set only when present, so a null leaves that
                    // protocol field unset.
                    result.discountContextId?.let { df -> pf.discountContextId = df }
                    // With no payment token the safe call yields null and the provider is set to
                    // null; otherwise the token's visitor yields the provider.
                    pf.paymentProvider = result.paymentToken?.accept(PaymentProviderVisitor.DEFAULT, null)
                })
            }
        )

        accountActionRequest.body = completedRequest
        val options = RequestOptions().apply { forceRefresh = true }

        // Every step submission passes the request class name here, with forceRefresh set. The
        // handler in the last argument is built from the activity and the submitted result.
        cytadexActivity.sendRequest(
            AccountActionRequest::class.java.name,
            accountActionRequest,
            options,
            EditFavoriteRouteDialog(cytadexActivity, result))
    }

    override fun onStart() {
        super.onStart()
        // The safe call on activity skips this when the fragment has no activity; title is passed
        // on even when it is null.
        title.let { title -> activity?.setTitle(title) }

        // Android calls onStart each time the fragment becomes started again, so one step can log
        // several impressions.
        trackEvent(
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                addAttribute(AnalyticsAttributeKey.TYPE, "account_actions_step_impression")
                addAttribute(AnalyticsAttributeKey.SELECTED_TYPE, selectedType)

            }.build()
        )
    }
}
