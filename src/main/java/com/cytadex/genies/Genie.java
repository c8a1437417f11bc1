/*
 * Lists the one-time hints, each with the string it shows.
 */
package com.cytadex.genies;

import androidx.annotation.StringRes;

import com.sanjuan.redtulum.R;

/** A one-time hint shown next to a view, and its text. */
public enum Genie {
    DRAWER_BADGE(R.string.genie_drawer_badge),
    SHORTCUT_LINES(R.string.genie_shortcut_lines),
    SHORTCUT_ITINERARY(R.string.genie_shortcut_itinerary),
    PACKAGE_SECTION(R.string.genie_package_section),
    LIVE_ARRIVAL_SUGGESTION_CARD(R.string.genie_live_arrival_suggestion_card),
    /**
     * Line and stop views share the same trip-on-map and vehicle-on-map texts, so textResId alone
     * does not tell these hints apart.
     */
    LINE_VIEW_TRIP_ON_MAP(R.string.genie_trip_on_map),
    LINE_VIEW_VEHICLE_ON_MAP(R.string.genie_vehicle_on_map),
    STOP_VIEW_TRIP_ON_MAP(R.string.genie_trip_on_map),
    STOP_VIEW_VEHICLE_ON_MAP(R.string.genie_vehicle_on_map);

    @StringRes
    public final int textResId;

    Genie(@StringRes int textResId) {
        this.textResId = textResId;
    }
}
