package com.cytadex.payment.account.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.cytadex.payment.account.actions.model.HtmlStep
import app.settings.AppResourceIds
import app.settings.LayoutResources
import steps.PaymentSubmitRequest

/**
 * Shows an HTML step in a web view and submits it with the action button.
 */
class PaymentAccountActionsFragment : AccountActionStepFragment() {

    val htmlStep: HtmlStep by lazy {
        // Read from the "step" argument on first use and throws if the argument is null.
        requireNotNull<HtmlStep>(getArgument("step"))
    }

    override val title: String?
        get() = htmlStep.title

    override val selectedType: String
        get() = htmlStep.type

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutResources.account_action_html_step_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = view.findViewById<WebView>(AppResourceIds.web_view)

        // Sets the data to the web view.
        webView.loadDataWithBaseURL(null, htmlStep.html, "text/html", null, null)

        // Sets the action button text and sets onClickListener to the action button.
        val actionButton = view.findViewById<Button>(AppResourceIds.action_view)
        actionButton.text = htmlStep.buttonText

        // Every click sends a new result carrying only the step id.
        actionButton.setOnClickListener {
            sendStepResult(PaymentSubmitRequest(htmlStep.stepId))
        }
    }
}
