/*
 * Shows an error screen whose image, texts and analytics type come from ZalririxAlertResources,
 * with an optional button that triggers the reason's resolution. The reason is read from the
 * arguments and the resources come from a lazy initializer. The views are filled in onViewCreated,
 * and the impression is logged in onStart.
 */
package com.cytadex.ticketing.zalririx.alert

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import analytics.AnalyticsEvent
import app.base.DefaultCompatFragment
import initializers.FragmentLazyInitializer
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.extension.getTyped
import com.cytadex.commons.utils.UiUtils
import com.cytadex.extension.analyticsSink
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import kotlin.LazyThreadSafetyMode

/**
 * Error screen driven by a ZalririxReason; image, texts and analytics type come from the alert
 * resources.
 */
class ZalririxErrorFragment : DefaultCompatFragment(R.layout.zalririx_error_fragment) {

    /**
     * A missing reason argument falls back to GeneralReason rather than failing.
     */
    val reason: ZalririxReason by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getTyped("reason", ZalririxReason::class.java) ?: ZalririxReason.GeneralReason
    }

    private val zalririxAlertResources by lazy(FragmentLazyInitializer(this, 10))

    private val analyticsDelegate = analyticsSink()

    /**
     * Casts the lazily created value on each call. If it is not ZalririxAlertResources, this
     * throws ClassCastException on first use in onViewCreated.
     */
    fun getAlertResources() = zalririxAlertResources as ZalririxAlertResources

    /**
     * Runs on each start, so returning to the screen logs the impression again.
     */
    override fun onStart() {
        super.onStart()

        analyticsDelegate.value.logAnalyticsEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(AnalyticsAttributeKey.TYPE, getAlertResources().analyticConstant)
                .build(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! calls throw NullPointerException if the layout lacks any of these views.
        UiUtils.setImageResource(view.findViewById<ImageView>(R.id.image)!!, getAlertResources().imageResId)
        UiUtils.setText(view.findViewById<TextView>(R.id.title)!!, getString(getAlertResources().titleResId))
        UiUtils.setText(view.findViewById<TextView>(R.id.subtitle)!!, getString(getAlertResources().subtitleResId))

        val resolution = reason.resolution
        val button = view.findViewById<Button>(R.id.button)!!

        // Without a button text resource the button is left as laid out
        val buttonResId = getAlertResources().buttonResId
        if (buttonResId != null) {
            // With a button text but no resolution, the button is hidden, since it would have no
            // action to trigger.
            if (resolution != null) {
                button.setOnClickListener(ActionClickListener(7, this, resolution))
                button.setText(getString(buttonResId))
                button.isVisible = true
            } else {
                button.isVisible = false
            }
        }
    }
}
