/*
 * Runs once after the next global layout to animate the shortcut menu icon and to show the
 * shortcut genie anchored to its action view.
 */
package com.cytadex.app.itinerary2

import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import com.cytadex.app.tracking.TrackingCondition
import com.cytadex.genies.Genie
import com.sanjuan.redtulum.R
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat as AnimatedIconDrawable
import genies.GenieTracker

class ShortcutGlobalLayoutListener(private val observer: ViewTreeObserver, private val menuItem: MenuItem, private val activity: ItineraryActivity2) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this a one-shot listener, even if the steps below throw.
        observer.removeOnGlobalLayoutListener(this)
        // The animation plays only if the item is visible and the
        // SUPPRESS_ITINERARY_SHORTCUT_ANIMATION condition is valid. ShortcutMenuItemClickListener
        // marks that same condition.
        if (menuItem.isVisible && TrackingCondition.SUPPRESS_ITINERARY_SHORTCUT_ANIMATION.isValid(activity)) {
            val icon = AnimatedIconDrawable.create(activity, R.drawable.anim_shortcut)
            menuItem.icon = icon
            icon?.start()
        }
        val optionsItemView = activity.findViewById<View>(R.id.shortcut_screen_action)
        // The genie is shown only when the action view exists and is visible.
        if (optionsItemView != null && optionsItemView.visibility == View.VISIBLE) {
            GenieTracker.instance.show(Genie.SHORTCUT_ITINERARY, optionsItemView, activity, 0, 0)
        }
    }
}
