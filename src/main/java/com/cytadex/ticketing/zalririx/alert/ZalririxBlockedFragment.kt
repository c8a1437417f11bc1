/*
 * Shows a blocking screen whose title, subtitle and credit button depend on the
 * PaymentAccountContextStatus passed in the arguments. ZalririxBlockedViewModel supplies the
 * configuration stream. On each emission the fragment decides whether the webshop button is shown
 * and picks texts for the status. It then points the credit button at a configured URL through
 * setupCreditButton and logs a CONTENT_SHOWN impression. The status argument must be present
 * before the first emission is handled, or the screen fails.
 */
package com.cytadex.ticketing.zalririx.alert

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.base.DefaultCompatFragment
import clicks.FragmentClickListener
import config.ConfigKeys
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.tom.TripOnMapClickListener
import com.cytadex.commons.extension.getTyped
import com.cytadex.commons.utils.UiUtils
import com.cytadex.extension.analyticsSink
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import kotlin.LazyThreadSafetyMode
import webshop.WebshopConfigKeys

class ZalririxBlockedFragment : DefaultCompatFragment(R.layout.zalririx_blocked_fragment) {

    private val analyticsDelegate = analyticsSink()

    private val viewModel by viewModels<ZalririxBlockedViewModel>()

    /**
     * Read on first use inside the configuration collector. NONE skips locking, so first access
     * must not race between threads. A missing or mistyped argument throws IllegalStateException
     * instead of falling back to a default.
     */
    private val creditCheckStatus by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getTyped("creditCheckStatus", PaymentAccountContextStatus::class.java)
            ?: error("Have you used ${javaClass.simpleName} newInstance(...)?")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The whole block reruns for every configuration emission, so visibility, texts and the
        // credit button are set again each time. The status impression is logged once per
        // emission, not once per screen. A failed configuration or a missing WEBSHOP_ENABLED key
        // both count as disabled.
        viewModel.configuration.collectWithLifecycle(viewLifecycleOwner) { configuration ->
            val webshopEnabled =
                configuration.getOrNull()?.get(ConfigKeys.WEBSHOP_ENABLED)
                    ?: false

            view.findViewById<Button>(R.id.webshop_button).apply {
                // Both branches set visibility, so a later emission can hide a button that an
                // earlier one showed. The click listener is attached only when the button is
                // shown.
                if (!webshopEnabled) {
                    visibility = View.GONE
                } else {
                    setVisibility(View.VISIBLE)
                    setOnClickListener(FragmentClickListener(this@ZalririxBlockedFragment, 14))
                }
            }

            // Only these three statuses are handled. Any other value reaches check(false) and
            // throws IllegalStateException from inside the collector.
            when (creditCheckStatus) {
                PaymentAccountContextStatus.DISCONNECTED -> {
                    UiUtils.setText(view.findViewById<TextView>(R.id.title), getString(R.string.zalririx_before_creditcheck_title))

                    setSubtitle(
                        view,
                        getString(R.string.zalririx_before_creditcheck_message),
                    )

                    // Null when the configuration failed or the key is absent, and
                    // setupCreditButton then hides the button.
                    val creditCheckUrl = configuration.getOrNull()?.get(WebshopConfigKeys.CREDIT_CHECK_URL)

                    setupCreditButton(
                        view,
                        getString(R.string.zalririx_before_creditcheck_creditcheck_cta),
                        creditCheckUrl,
                        "webshop_credit_check_button_clicked",
                    )

                    analyticsDelegate.value.logAnalyticsEvent(
                        AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).addAttribute(
                            AnalyticsAttributeKey.TYPE,
                            "webshop_screen_disconnected_impression",
                        ).build(),
                    )
                }

                PaymentAccountContextStatus.INCOMPLETE -> {
                    UiUtils.setText(view.findViewById<TextView>(R.id.title), getString(R.string.webshop_payment_method_error_title))

                    // Uses the same flag that controls the webshop button, so the message never
                    // refers to a webshop the screen does not offer.
                    if (webshopEnabled) {
                        setSubtitle(
                            view,
                            getString(R.string.webshop_payment_method_error_message),
                        )
                    } else {
                        setSubtitle(
                            view,
                            getString(R.string.webshop_payment_method_error_message_no_webshop),
                        )
                    }

                    val addCreditCardUrl = configuration.getOrNull()?.get(WebshopConfigKeys.ADD_CREDIT_CARD_URL)

                    setupCreditButton(
                        view,
                        getString(R.string.webshop_payment_add_card),
                        addCreditCardUrl,
                        "webshop_add_credit_card_button_clicked",
                    )

                    analyticsDelegate.value.logAnalyticsEvent(
                        AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).addAttribute(
                            AnalyticsAttributeKey.TYPE,
                            "webshop_screen_incomplete_impression",
                        ).build(),
                    )
                }

                PaymentAccountContextStatus.BLACKLIST -> {
                    UiUtils.setText(view.findViewById<TextView>(R.id.title), getString(R.string.zalririx_failed_creditcheck_title))

                    setSubtitle(
                        view,
                        getString(R.string.zalririx_failed_creditcheck_message),
                    )

                    // Hidden explicitly because setupCreditButton is not called for this status,
                    // so blacklisted accounts get no credit button whatever the configuration
                    // holds.
                    view.findViewById<Button>(R.id.credit_button).apply {
                        isVisible = false
                    }

                    analyticsDelegate.value.logAnalyticsEvent(
                        AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).addAttribute(
                            AnalyticsAttributeKey.TYPE,
                            "webshop_screen_blacklist_impression",
                        ).build(),
                    )
                }

                else -> check(false) { "Invalid credit check status: $creditCheckStatus" }
            }
        }
    }

    /**
     * Shows the credit button with the given title and a click listener carrying the URL and
     * analytics type, or hides it when there is no URL. For example, DISCONNECTED with
     * CREDIT_CHECK_URL unset passes null, so the button is hidden and no listener is attached.
     */
    private fun setupCreditButton(
        view: View,
        title: String,
        redirectUrl: String?,
        analyticsType: String,
    ) {
        view.findViewById<Button>(R.id.credit_button).apply {
            if (redirectUrl == null) {
                isVisible = false
                // apply is inline, so this returns from setupCreditButton itself and the text and
                // listener below are skipped.
                return
            }

            setText(title)
            isVisible = true
            setOnClickListener(
                TripOnMapClickListener(
                    this@ZalririxBlockedFragment,
                    redirectUrl,
                    analyticsType,
                    1,
                ),
            )
        }
    }

    companion object {
        /**
         * Kept in the companion because it uses only the passed view, not fragment state.
         */
        private fun setSubtitle(view: View, subtitle: String) {
            UiUtils.setText(view.findViewById<TextView>(R.id.subtitle), subtitle)
        }
    }
}
