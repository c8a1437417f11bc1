/*
 * Handles a tap on the itinerary shortcut menu item. It records a click event, marks the
 * shortcut-animation tracking condition, and opens the shortcut bottom sheet in the layout that
 * ShortcutAbTest picks from the app configuration.
 */
package com.cytadex.app.itinerary2

import android.view.MenuItem
import analytics.AnalyticsEvent
import config.AppConfiguration
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.shrotcuts.ShortcutAbTest
import com.cytadex.app.shrotcuts.ShortcutBottomSheetDialogFragment
import com.cytadex.app.tracking.TrackingCondition

class ShortcutMenuItemClickListener(
    private val activity: ItineraryActivity2,
    private val configuration: AppConfiguration
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val analyticsRecorder = activity.analyticsRecorder
        analyticsRecorder.addEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).putAttribute(AnalyticsAttributeKey.TYPE, "shortcut_menu_button_clicked").build())
        // This marks the condition that ShortcutGlobalLayoutListener checks before it animates the
        // shortcut icon.
        TrackingCondition.SUPPRESS_ITINERARY_SHORTCUT_ANIMATION.mark(activity)
        val shortcutLayout = ShortcutAbTest.getLayout(configuration)

        ShortcutBottomSheetDialogFragment.Launcher.show(activity, shortcutLayout)

        // Returning true consumes the click, so no further menu handling runs for it.
        return true
    }
}
