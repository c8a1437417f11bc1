/*
 * Shows the intro layout with its continue button always visible and wired to a tagged click
 * listener. The view is inflated in onCreateView and the button is set up in onViewCreated. The
 * impression event is logged in onStart, which runs every time the fragment is started, so one
 * view can log several impressions.
 */
package com.cytadex.ticketing.zalririx.intro

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import app.base.DefaultCompatFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.analyticsSink
import listeners.TaggedClickListener

/**
 * Zalririx intro screen whose continue button is always shown.
 */
class ZalririxIntroFragment : DefaultCompatFragment() {

    private val analytics: AnalyticsSink by analyticsSink()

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
        // The !! turns a missing container into a NullPointerException.
        val buttonContainer = view.findViewById<View>(R.id.button_container)!!
        // Set explicitly because ZalririxUnregisteredFragment uses the same layout and may hide
        // this container.
        buttonContainer.visibility = View.VISIBLE
        // The cast fails with a ClassCastException if the continue_button view is not a Button.
        val continueButton: Button =
            buttonContainer.findViewById<View>(R.id.continue_button) as Button
        continueButton.setOnClickListener(TaggedClickListener(this, 17))
    }


}
