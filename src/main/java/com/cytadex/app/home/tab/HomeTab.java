package com.cytadex.app.home.tab;

/** The tabs HomeActivity can open on. */
public enum HomeTab {
    DASHBOARD,
    TRIP_PLANNER,
    NEARBY,
    LINES,
    TRANSIT_TYPE_LINES,
    TRANSIT_TYPE_STATIONS,
    EXPLORE,
    UNIFIED_WALLET,
    ZALRIRIX
}
