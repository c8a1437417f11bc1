/*
 * Handles a tap on one rating button of the rate-us popup. It records the chosen value as a
 * button-click event and sends a marketing event for ratings of 9 and above. It then switches the
 * popup's animator to the page for that score band.
 */
package com.cytadex.app.gcm.popup.rate

import android.content.Context
import android.view.View
import android.widget.ViewAnimator
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import marketing.Marketing

/**
 * position is the button's index across both rating bars, which is also the rating value it stands
 * for.
 */
class RateUsClickListener(private val parent: RateUsFragment, private val position: Int, private val viewAnimator: ViewAnimator) : View.OnClickListener {

    override fun onClick(v: View) {
        parent.analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
            .putString(AnalyticsAttributeKey.TYPE, "popup_rate_us_choose_rating_button_type")
            .putInt(AnalyticsAttributeKey.RATING, position)
            .build())

        // context is null while the fragment is detached, and the marketing event is skipped in
        // that case.
        val context: Context? = parent.context
        if (context != null && position >= 9) {
            Marketing.MarketingEvent("high_app_rating_se").send(context)
        }

        // Only ratings of 9 and up lead to the page with the rate button
        if (position > 6 && !(7 <= position && position < 9)) {
            // The first condition reduces to position >= 9. So 10 goes to page 3, 7 or 8 go to
            // page 2, and 6 or less go to page 1.
            viewAnimator.displayedChild = 3
        } else if (position > 6) {
            viewAnimator.displayedChild = 2
        } else {
            viewAnimator.displayedChild = 1
        }
    }
}
