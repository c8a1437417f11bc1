/*
 * Asks whether to replace an existing trip notification. Only the positive button posts a result,
 * which carries "confirmed" true under the caller-supplied request key. The negative button or any
 * other dismissal just closes the dialog.
 */
package com.cytadex.app.actions.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import analytics.AnalyticsEvent
import app.base.DefaultCompatDialogFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent
import com.sanjuan.redtulum.R
import kotlin.LazyThreadSafetyMode

class TripNotificationReplaceConsentDialog : DefaultCompatDialogFragment() {
    // Key under which the consent result is delivered to the caller
    val requestKey: String by lazy(LazyThreadSafetyMode.NONE) {
        // Read on first use. A missing arguments bundle or a missing "requestKey" entry throws.
        requireArguments().getString("requestKey")!!
    }

    init {
        // Set in the initializer so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_AlertDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.trip_notification_replace_consent_alert_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        val builder =
            AnalyticsEvent.Builder(
                    AnalyticsEventKey.CONTENT_SHOWN,
                )
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "replace_consent_dialog")
        val event = builder.build()
        // Runs on every start, so the dialog view is logged again each time the fragment restarts.
        trackEvent(event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val yesButton = view.requireViewById<Button>(R.id.positive_button)
        yesButton.setOnClickListener {
            // This bundle is the only result the dialog ever sends, and the listener resubscribes
            // when it receives it.
            setFragmentResult(requestKey, bundleOf("confirmed" to true))
            dismiss()
        }
        val noButton = view.requireViewById<Button>(R.id.negative_button)
        noButton.setOnClickListener { dismiss() }
    }
}
