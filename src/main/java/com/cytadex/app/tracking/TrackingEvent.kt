package com.cytadex.app.tracking

/** Events whose occurrences are counted in the tracking store ([prefs.PrefsProvider]), under [prefsKey]. */
enum class TrackingEvent(val prefsKey: String) {
    NEW_FAVORITE_LINE_ADDED("new_favorite_line_added"),
}
