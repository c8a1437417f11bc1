package com.cytadex.app.itinerary2

import android.view.View

/** The expanded state of a leg row, kept as its expand icon's activated state. */
object ExpandableViewState {

    /** Flips the icon's state and returns the new one: true when the row is now expanded. */
    @JvmStatic
    fun toggle(expandIcon: View): Boolean {
        val expanded = !expandIcon.isActivated
        expandIcon.isActivated = expanded
        expandIcon.rotation = if (expanded) 180f else 0f
        return expanded
    }
}
