/*
 * Shows a safe-ride floating button and lets the user share a trip from it. The trip id and
 * analytics source come from arguments set by getFragment. On view creation it logs an impression,
 * then watches configuration and user context together. When both are present and the feature
 * check passes, the view is shown and the button is wired up. A click resolves the feature, then
 * fetches a share message for the trip and opens the system share chooser with it.
 */
package com.cytadex.app.actions.saferide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import analytics.AnalyticsEvent
import config.ConfigKeys
import app.base.DefaultCompatFragment

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.extension.flowCollectWithLifecycle
import com.cytadex.extension.fragmentAnalytics
import com.sanjuan.redtulum.R

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.combine

import kotlin.LazyThreadSafetyMode
import kotlin.Pair

class SafeRideButtonFragment : DefaultCompatFragment(R.layout.safe_ride_button_fragment) {

    private val analyticsLazy = fragmentAnalytics
    private val viewModel: SafeRideButtonViewModel by viewModels()
    /**
     * Read on first access. It throws IllegalStateException with the message below if the fragment
     * was created without this argument.
     */
    private val navigableId: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(arguments?.getString(ARG_NAVIGABLE_ID)) {
            "Have you used ${SafeRideButtonFragment::class.java.simpleName} newInstance(...)?"
        }
    }
    /**
     * This value is first read in onViewCreated, so a missing source fails as soon as the view is
     * created.
     */
    private val source: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        checkNotNull(arguments?.getString(ARG_SOURCE)) {
            "Have you used ${SafeRideButtonFragment::class.java.simpleName} newInstance(...)?"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, so a recreated view logs another impression.
        analyticsLazy.value.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
            put(AnalyticsAttributeKey.TYPE, TYPE_VALUE)
            put(AnalyticsAttributeKey.SOURCE, source.value)
        }.build())

        val config = viewModel.configurationFlow
        val userContext = viewModel.userContextFlow

        // The button is shown only while both values are loaded and the feature is available.
        flowCollectWithLifecycle(combine(config, userContext, ::Pair), viewLifecycleOwner) {
            // A failed result counts as absent, just like a value that has not loaded yet.
            val configuration = it.first.getOrNull()
            val userContext = it.second.getOrNull()

            val evaluator: FeatureEvaluator? = if (configuration != null && userContext != null) {
                val tmp = FeatureEvaluator(
                    userContext,
                    configuration,
                    ConfigKeys.IS_SAFE_RIDE_FEATURE_SUPPORTED,
                    SubscriptionPackageType.SAFE_RIDE,
                    null,
                    source.value
                )
                // Returns null when the evaluation is not available, which hides the view below.
                tmp.takeIf { FeatureChecker.isAvailable(tmp.evaluate()) }
            } else {
                null
            }
            // Sets the visibility of the fragment's whole root view, not only the button. It
            // becomes false whenever no evaluator is left.
            view.isVisible = evaluator?.let { feature ->
                val fab = view.requireViewById<ExtendedFloatingActionButton>(R.id.safe_ride_fab)
                // Each emission that passes the check replaces the click listener and schedules
                // another shrink 10 seconds (10,000 ms) later.
                fab.setOnClickListener { startResolution(feature) }
                Handler(Looper.getMainLooper()).postDelayed(
                    { fab.shrink() },
                    TimeUnit.SECONDS.toMillis(10)
                )
                true
            } ?: false
        }
    }

    private fun startResolution(feature: FeatureEvaluator) {
        // showShareMessage is passed as the callback to run once the feature is resolved.
        feature.resolve(this, ::showShareMessage)
    }

    fun showShareMessage() {
        // The fetched message is observed with the view's lifecycle, and shareTrip runs for each
        // value delivered.
        viewModel.fetchShareMessage(navigableId.value).observe(viewLifecycleOwner, this::shareTrip)
    }

    private fun shareTrip(message: String) {
        // The chooser gets a null title and sends the message as plain text.
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message),
                null
            )
        )
    }

    companion object {
        private const val ARG_NAVIGABLE_ID = "navigableId"
        private const val ARG_SOURCE = "source"
        private const val TYPE_VALUE = "safe_ride_button_impression"

        /**
         * getFragment sets both arguments that the lazy fields require.
         */
        fun getFragment(id: String, analyticsEventValue: String): SafeRideButtonFragment {
            val args = Bundle().apply {
                putString(ARG_NAVIGABLE_ID, id)
                putString(ARG_SOURCE, analyticsEventValue)
            }
            return SafeRideButtonFragment().apply { arguments = args }
        }
    }
}
