package com.cytadex.metro;

/** The kinds of user report on a line or a stop; the report categories match on them. */
public enum ReportCategoryType {
    LINE_CLEANLINESS,
    LINE_CROWDEDNESS,
    LINE_DRIVERS_RANK,
    LINE_INCIDENT,
    LINE_LATE_DELAY,
    LINE_LINE_DIDNT_STOP,
    LINE_MISSING,
    LINE_OUT_OF_SERVICE,
    LINE_PLATFORM_CHANGE,
    LINE_ROUTE_CHANGE,
    LINE_TEMPERATURE,
    STOP_CLEANLINESS,
    STOP_CROWDEDNESS,
    STOP_FACILITY_CONDITION,
    STOP_MISSING_LINE,
    STOP_STATION_CLOSED
}
