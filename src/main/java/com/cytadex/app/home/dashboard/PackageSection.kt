/*
 * Shows a dashboard list item that promotes a subscription package when the payment account has no
 * subscription product, and only for a configured number of days after the item is first shown.
 * refreshSection is the entry point: it runs when the view is ready, on each start, and on each
 * payment-account broadcast received while started. It fetches the account and passes it to
 * updateForAccount, which decides visibility, picks the click target and logs an impression. Two
 * values in the "package_section" preferences persist across launches: the first-impression time,
 * and a flag that hides the section for good once a subscription has been seen.
 */
package com.cytadex.app.home.dashboard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import appconfig.AppConfigKeys
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.design.view.list.ListItemView
import com.cytadex.genies.Genie
import com.cytadex.payment.account.actions.PaymentAccountActionActivity
import com.cytadex.payment.account.actions.model.SubscriptionIntent
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountProductType
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.payment.webshop.createWebShopLiveData
import com.sanjuan.redtulum.R
import config.AppConfiguration
import analytics.AnalyticsEvent
import c10.PaymentAccountManager
import paymentconfig.PaymentConfigKeys
import prefs.BooleanPreferenceKey
import genies.GenieTracker
import java.util.concurrent.TimeUnit

class PackageSection : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {
    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    lateinit var sectionView : ListItemView

    /**
     * Listed because updateForAccount reads the AppConfiguration from services under this key.
     */
    override fun getRequiredDataKeys(): Set<String> = setOf("CONFIGURATION")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.package_section_fragment, container, false)

    /**
     * This call does nothing unless the fragment is started and services are ready, which is why
     * onStart calls refreshSection again.
     */
    override fun onViewReady(view: View) {
        refreshSection()
    }

    override fun onStart() {
        super.onStart()
        // register the receiver only if no subscription was recorded
        val packageSharedPrefs = requireContext().getSharedPreferences("package_section", 0)
        if (!hadSubscription.get(packageSharedPrefs)) {
            PaymentAccountManager.registerReceiver(this.requireContext(), paymentAccountUpdatesReceiver)
        }
        refreshSection()
    }

    override fun onStop() {
        super.onStop()
        PaymentAccountManager.unregisterReceiver(this.requireContext(), paymentAccountUpdatesReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sectionView = view.findViewById<ListItemView>(R.id.section_view)!!
    }

    fun launchIntentOnClick(intent: Intent) {
        // The click is recorded before the activity is launched.
        val clickEvent = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        clickEvent.put(AnalyticsAttributeKey.TYPE, "package_section_clicked")
        submit(clickEvent.build())
        this.startActivity(intent)
    }

    fun updateForAccount(account: PaymentAccount?) {
        val packageSharedPrefs = requireContext().getSharedPreferences("package_section", 0)

        // The section is a candidate when the account is null, has no products, or has no product
        // of type SUBSCRIPTION; any subscription product takes the else branch.
        if (account == null || account.accountProducts.isNullOrEmpty() || account.accountProducts.stream().noneMatch { it.type == PaymentAccountProductType.SUBSCRIPTION }) {
            val now = System.currentTimeMillis()
            // On the first evaluation the current time is stored and used, so the display window
            // starts then and is never reset by this class.
            val firstTimeImpressionTimestamp: Long =
                if (packageSharedPrefs.contains(PackageSection.firstTimeImpressionTimestamp.key)) {
                    PackageSection.firstTimeImpressionTimestamp.get(packageSharedPrefs)
                } else {
                    PackageSection.firstTimeImpressionTimestamp.set(packageSharedPrefs, now)
                    now
                }

            val configuration : AppConfiguration = services.get<Any>("CONFIGURATION") as AppConfiguration
            // With PACKAGE_SECTION_DAYS = 7, daysPresent is 604,800,000 ms, and a first impression
            // at t0 keeps the section visible while now < t0 + 604,800,000.
            val daysPresent = TimeUnit.DAYS.toMillis((configuration.get(AppConfigKeys.PACKAGE_SECTION_DAYS) as Number).toInt().toLong())
            // The section is shown only for the configured number of days after its first impression
            if (now < firstTimeImpressionTimestamp + daysPresent) {
                // A missing web-shop setting counts as false.
                if (configuration.get(PaymentConfigKeys.PACKAGE_SECTION_WEB_SHOP) ?: false) {
                    // With no account, the click opens registration, but only if a registration
                    // payment context is configured; otherwise the section is shown with no click
                    // listener set here.
                    if (account == null) {
                        configuration.get(PaymentConfigKeys.REGISTRATION_PAYMENT_CONTEXT)?.let {
                            val registrationIntent = PaymentRegistrationActivity.createStartIntent(
                                requireContext(), PaymentRegistrationType.REGISTRATION, it)
                            sectionView.setOnClickListener { view ->
                                launchIntentOnClick(
                                    registrationIntent
                                )
                            }
                        }
                    } else {
                        // The web-shop intent arrives asynchronously, and the click listener is
                        // only set once a non-null intent is emitted while the view lifecycle is
                        // active.
                        createWebShopLiveData(this.requireContext(), lifecycleScope).observe(
                            this.getViewLifecycleOwner()
                        ) { intent: Intent? ->
                            if (intent != null) {
                                sectionView.setOnClickListener { view ->
                                    launchIntentOnClick(
                                        intent
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // When the web shop is disabled, the click opens the subscription action
                    // screen.
                    val startIntent = PaymentAccountActionActivity.IntentFactory.createIntent(requireContext(),
                        SubscriptionIntent()
                    )
                    sectionView.setOnClickListener { view ->
                        launchIntentOnClick(
                            startIntent
                        )
                    }
                }
                // An impression is submitted on every call that shows the section, including
                // repeated refreshes.
                val impressionEvent = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                impressionEvent.put(AnalyticsAttributeKey.TYPE, "package_section_impression")
                submit(impressionEvent.build())
                sectionView.setVisibility(View.VISIBLE)
                GenieTracker.instance.show(
                    Genie.PACKAGE_SECTION,
                    sectionView.getAccessoryView(),
                    cytadexActivity,
                    0,
                    0
                )
            } else {
                sectionView.setVisibility(View.GONE)
            }
        } else {
            // This class never clears the flag, so afterwards refreshSection returns early and
            // onStart skips registering the receiver.
            hadSubscription.set(packageSharedPrefs, true)
            sectionView.setVisibility(View.GONE)
        }
    }

    fun refreshSection() {
        // All three conditions are needed: sectionView requires the view, and updateForAccount
        // reads services.
        if (view != null && started && services.isReady()) {
            val packageSharedPrefs = requireContext().getSharedPreferences("package_section", 0)
            if (hadSubscription.get(packageSharedPrefs)) {
                sectionView.setVisibility(View.GONE)
                return
            }
            // Both listeners are scoped to the activity, and a failed fetch hides the section.
            PaymentAccountManager.getInstance().getPaymentAccount(false)
                .addOnSuccessListener(requireActivity()) { this.updateForAccount(it) }
                .addOnFailureListener(requireActivity()) { sectionView.setVisibility(View.GONE) }
        }
    }

    /**
     * Each payment-account broadcast re-runs the whole refresh, including the account fetch.
     */
    val paymentAccountUpdatesReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshSection()
        }
    }

    companion object {
        /**
         * Stores epoch milliseconds; updateForAccount reads it only after checking contains, so
         * the -1 default is never used there.
         */
        val firstTimeImpressionTimestamp = BooleanPreferenceKey.LongPreference("first_time_section_impression_timestamp", -1L)
        /**
         * Defaults to false, so the section is eligible until a subscription is observed.
         */
        val hadSubscription = BooleanPreferenceKey.BooleanPreference("had_subscription", false)
    }
}
