package com.cytadex.ticketing.zalririx.alert

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.ticketing.zalririx.model.LocationNotAvailableResolution
import com.cytadex.ticketing.zalririx.model.TrackingElsewhereResolution
import com.cytadex.ticketing.zalririx.model.UpgradeVersionResolution
import com.cytadex.ticketing.zalririx.model.ZalririxReasonResolution
import intents.IntentUtils2
import utils.IntentUtils

/**
 * The error screen's button: a short copy of kind 7 of com.cytadex.app.home.dashboard.ActionClickListener, which is
 * not in the build. It logs the click under the alert's button name, then acts on the reason's resolution: location
 * is asked for (with its dialog, not demanding high accuracy), the tracker open on another device is closed through
 * the check-in manager, or the app's store page opens.
 */
class ActionClickListener(private val kind: Int, private val target: Any, private val argument: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        if (kind != 7) return
        val fragment = target as ZalririxErrorFragment
        val resolution = argument as ZalririxReasonResolution
        fragment.trackEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .addAttribute(AnalyticsAttributeKey.TYPE, fragment.getAlertResources().buttonAnalyticConstant)
                .build()
        )
        when (resolution) {
            is LocationNotAvailableResolution -> LocationSettingsFixer.Builder(fragment).apply {
                showDialog = true
                requireHighAccuracy = false
            }.fix(null)
            is TrackingElsewhereResolution -> ZalririxTicketingManager.getInstance().zalririx.closeElsewhereTracker()
            is UpgradeVersionResolution ->
                IntentUtils2.startActivity(view.context, IntentUtils.playStoreIntent(view.context.packageName))
        }
    }
}
