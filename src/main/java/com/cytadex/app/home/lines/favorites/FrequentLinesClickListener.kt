/*
 * Either logs a button-click analytics event and then closes the sheet, or opens the how-to for
 * favorite lines. `target` is untyped and cast inside `onClick`, so a caller must pass an object
 * that matches `kind`, or the cast throws `ClassCastException`.
 */
package com.cytadex.app.home.lines.favorites

import analytics.AnalyticsEvent.AnalyticsEventBuilder
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent as logEvent

// Shared click listener: kind 0 shows the favorite line how-to, any other kind dismisses the learn-more sheet
class FrequentLinesClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The target must be the holder, not the fragment itself; the fragment is unwrapped
            // from it before being passed on.
            0 -> FavoriteLinesFragment.showMeHow((target as FavoriteLinesFragment.FavoriteLinesFragmentHolder).fragment, FavoriteLinesFragment.ShowMeHowType.FAVORITE_LINE)
            else -> {
                (target as FrequentLinesLearnMoreSheet).logEvent(
                    AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        .addAttribute(AnalyticsAttributeKey.TYPE, "frequent_lines_learn_more_dismiss")
                        .build()
                )
                // The earlier `as` cast smart-casts `target`, so the event is logged before the
                // sheet closes. The state-loss variant avoids an exception if the click arrives
                // after the host's state is saved.
                target.dismissAllowingStateLoss()
            }
        }
    }
}
