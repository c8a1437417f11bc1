/*
 * A single click listener that dispatches on an integer kind to several unrelated screens:
 * trip-on-map entry, a blocked-ticketing fragment, lines search, banners and payment registration
 * prompts. target, firstArg and secondArg are untyped and cast per kind, so the caller must pass
 * the types its kind expects. Most branches forward the click to a method on the target. The
 * payment branches log a registration click and then start the registration activity for a
 * purchase.
 */
package com.cytadex.app.actions.tom

import android.view.View
import banners.BannerTagData
import banners.TripPlanBannerHost
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.home.lines.search.LinesSearchAdapter
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.ticketing.zalririx.alert.ZalririxBlockedFragment
import config.AppConfiguration
import app.payment.israel.IsraelMotPaymentSection
import paymentbanner.PaymentBannerFragment
import paymentprompt.PaymentPromptFragment
import tags.ClickTagHolder
import analytics.AnalyticsEvent
import app.base.UserContext

/**
 * Click listener shared by several screens. [kind] selects the action and how
 * [target], [firstArg] and [secondArg] are read.
 */
class TripOnMapClickListener(
    private val target: Any,
    private val firstArg: Any,
    private val secondArg: Any,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Casts run only on click, so wrongly typed arguments throw a ClassCastException here rather
     * than when the listener is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            KIND_ENTRY -> {
                (target as TripOnMapEntryPointHelper).open(
                    firstArg as UserContext,
                    secondArg as AppConfiguration,
                )
            }
            // firstArg is the registration type handed to the activity, and secondArg is the
            // origin sent as the analytics TYPE attribute. The event is submitted before the
            // activity starts.
            KIND_ZALRIRIX -> {
                val fragment = target as ZalririxBlockedFragment
                val registrationType = firstArg as String
                val origin = secondArg as String
                with(fragment) {
                    analyticsDelegate
                        .value
                        .submit(
                            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                                .with(AnalyticsAttributeKey.TYPE, origin)
                                .build(),
                        )
                    startActivity(
                        PaymentRegistrationActivity.createStartIntent(
                            requireContext(),
                            PaymentRegistrationType.PURCHASE,
                            registrationType,
                        ),
                    )
                }
            }
            KIND_LINES_SEARCH -> {
                (target as LinesSearchAdapter).onItemClick(
                    firstArg as ClickTagHolder,
                    secondArg as LinesSearchAdapter.LinesSearchItem,
                )
            }
            // After the first cast, firstArg is smart-cast to String, so the same value serves
            // both for logging and as the intent's registration type.
            KIND_PAYMENT_PROMPT -> with(target as PaymentPromptFragment) {
                logRegistrationClick(firstArg as String, secondArg as PaymentAccountContextStatus)
                val intent =
                    PaymentRegistrationActivity.createStartIntent(
                        requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        firstArg,
                    )
                startActivity(intent)
            }
            KIND_BANNER -> {
                (target as TripPlanBannerHost).onBannerClick(
                    firstArg as BannerTagData,
                    secondArg as FeatureEvaluator,
                )
            }
            // Follows the same log-then-start flow as the payment prompt branch, on
            // PaymentBannerFragment.
            KIND_PAYMENT_BANNER -> with(target as PaymentBannerFragment) {
                logRegistrationClick(firstArg as String, secondArg as PaymentAccountContextStatus)
                val intent =
                    PaymentRegistrationActivity.createStartIntent(
                        requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        firstArg,
                    )
                startActivity(intent)
            }
            else -> with(target as IsraelMotPaymentSection) {
                // Any kind not listed above, including out-of-range values, lands in this branch
                // and casts target to IsraelMotPaymentSection.
                logRegistrationClick(firstArg as String, secondArg as PaymentAccountContextStatus)
                val intent =
                    PaymentRegistrationActivity.createStartIntent(
                        requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        firstArg,
                    )
                startActivity(intent)
            }
        }
    }

    /**
     * No constant names the Israel payment section; any other value, such as 6, reaches it.
     */
    internal companion object {
        const val KIND_ENTRY = 0
        const val KIND_ZALRIRIX = 1
        const val KIND_LINES_SEARCH = 2
        const val KIND_PAYMENT_PROMPT = 3
        const val KIND_BANNER = 4
        const val KIND_PAYMENT_BANNER = 5
    }
}
