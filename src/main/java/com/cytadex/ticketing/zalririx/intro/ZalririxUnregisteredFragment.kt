/*
 * Shows the shared intro layout for an unregistered user, where the button container's visibility
 * follows the app configuration. onViewCreated hands the container to a ConfigurationCollector,
 * which receives each configuration result from the view model's flow, collected against
 * viewLifecycleOwner. The same impression event as the intro screen is logged on every onStart.
 */
package com.cytadex.ticketing.zalririx.intro

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import app.clicks3.SwitchClickListener
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import app.base.DefaultCompatFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.analyticsSink
import com.cytadex.extension.collectOnLifecycle
import config.AppConfiguration
import keys.ConfigurationKeys
import kotlinx.coroutines.flow.FlowCollector

/**
 * Intro screen for a user not registered with Zalririx. The continue button is shown only when
 * the configuration provides a value for it.
 */
class ZalririxUnregisteredFragment : DefaultCompatFragment() {

    private val analytics: AnalyticsSink by analyticsSink()

    private val viewModel: ZalririxUnregisteredViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.zalririx_intro_fragment, container, false)

    override fun onStart() {
        super.onStart()
        analytics.logAnalyticsEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(
                    AnalyticsAttributeKey.TYPE,
                    "welcome_screen_impression"
                )
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buttonContainer = view.findViewById<View>(R.id.button_container)
        viewModel.configurationFlow.collectOnLifecycle(
            viewLifecycleOwner,
            ConfigurationCollector(buttonContainer, this)
        )
    }

    /**
     * Holds the container and the fragment so that each emission can update the view and build a
     * listener that refers back to the fragment.
     */
    private class ConfigurationCollector(
        private val view: View,
        private val fragment: ZalririxUnregisteredFragment
    ) : FlowCollector<kotlin.Result<AppConfiguration>> {

        override suspend fun emit(value: kotlin.Result<AppConfiguration>) {
            // A failed Result and a configuration without the ZALRIRIX_INTRO_ACTION key both yield
            // null here.
            val intentTo = value.getOrNull()?.get(ConfigurationKeys.ZALRIRIX_INTRO_ACTION)
            view.visibility =
                when (intentTo) {
                    null -> View.GONE
                    else -> {
                        // The listener is replaced on every non-null emission, so clicks use the
                        // latest value. For example, a first result without the key hides the
                        // container, and a later one with the key shows it again, bound to that
                        // value.
                        view.findViewById<Button>(R.id.continue_button)
                            .setOnClickListener(SwitchClickListener(6, fragment, intentTo))
                        View.VISIBLE
                    }
                }
        }


    }


}
