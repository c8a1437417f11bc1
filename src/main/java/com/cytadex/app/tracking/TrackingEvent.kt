package com.cytadex.app.tracking

/**
 * Events whose occurrences are counted in the tracking store ([prefs.PrefsProvider]), under [prefsKey];
 * a dialog that counts its displays is shown until the count reaches [maxOccurrences].
 */
enum class TrackingEvent(val prefsKey: String, val maxOccurrences: Int = 1) {
    NEW_FAVORITE_LINE_ADDED("new_favorite_line_added"),
    MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED("mot_station_exit_verification_dialog_displayed"),
}
