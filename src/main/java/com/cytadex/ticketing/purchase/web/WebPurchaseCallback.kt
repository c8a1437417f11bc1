/*
 * Handles the outcome of the account info request for the web page bridge. On success it either
 * hands the account info to the page's window.onAccountInfoResult or opens payment registration
 * with the returned instructions. A failed job is reported through sendRequestError together with
 * the saved request input.
 */
package com.cytadex.ticketing.purchase.web

import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import kotlinx.coroutines.Deferred
import logging.Logger
import org.json.JSONObject

internal fun PurchaseWebInterface.onAccountInfoResult(
    job: Deferred<AccountInfoResult>,
    cause: Throwable?
) {
    if (cause == null) {
        val result = job.getCompleted()
        Logger.log(logTag, "onAccountInfoResult()")
        when (result) {
            is AccountInfoResult.AccountInfo -> {
                // JSONObject.quote escapes the text so it forms a valid JavaScript string literal.
                val paymentStatsJs = "window.onAccountInfoResult(${JSONObject.quote(result.accountInfo)});"
                webView?.evaluateJavascript(paymentStatsJs, null)
            }
            is AccountInfoResult.RegistrationRequired -> {
                // Prefers the host activity and falls back to the fragment's context; with
                // neither, it is treated as an application bug.
                val context = host.activity ?: host.fragment?.requireContext() ?: throw ApplicationBugException()
                context.startActivity(PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.PURCHASE, result.instructions))
            }
        }
    } else {
        sendRequestError("requestAccountInfo", viewModel.savedStateHandle["request_input"], cause)
    }
}
