/*
 * Shows an HTML account action step taken from the "step" argument: its HTML fills a WebView and
 * its button text labels an action button. A tap sends a PaymentSubmitRequest with the step id,
 * which sendStepResult maps to an HTML step result.
 */
package com.cytadex.payment.account.actions

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.cytadex.payment.account.actions.model.HtmlStep
import steps.PaymentSubmitRequest

class PaymentAccountActionsFragment : AccountActionStepFragment() {

    val htmlStep: HtmlStep by lazy {
        // Resolved on first use, which is onStart's title or onViewCreated. requireNotNull throws
        // IllegalArgumentException if the argument is missing.
        requireNotNull<HtmlStep>(getArgument("step"))
    }

    override val title: String?
        get() = htmlStep.title

    override val selectedType: String
        get() = htmlStep.type

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.account_action_html_step_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = view.findViewById<WebView>(R.id.web_view)

        // Sets the data to the web view.
        webView.loadDataWithBaseURL(null, htmlStep.html, "text/html", null, null)

        // Sets the action button text and sets onClickListener to the action button.
        val actionButton = view.findViewById<Button>(R.id.action_view)
        actionButton.text = htmlStep.buttonText

        // Only the step id is sent; nothing from the page's content goes into the result.
        actionButton.setOnClickListener {
            sendStepResult(PaymentSubmitRequest(htmlStep.stepId))
        }
    }
}
