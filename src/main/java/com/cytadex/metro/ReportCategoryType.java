package com.cytadex.metro;

/**
 * The kinds of user report on a line or a stop, in the order of the protocol's line and stop
 * report category types; the report categories match on them.
 */
public enum ReportCategoryType {
    LINE_LATE_DELAY,
    LINE_LINE_DIDNT_STOP,
    LINE_OUT_OF_SERVICE,
    LINE_CROWDEDNESS,
    LINE_INCIDENT,
    LINE_PLATFORM_CHANGE,
    LINE_DRIVERS_RANK,
    LINE_ROUTE_CHANGE,
    LINE_CLEANLINESS,
    LINE_TEMPERATURE,
    LINE_SHAPE_IS_BAD,
    LINE_MISSING,
    STOP_CROWDEDNESS,
    STOP_FACILITY_CONDITION,
    STOP_INCIDENT,
    STOP_CLEANLINESS,
    STOP_HAPPENING,
    STOP_OTHER,
    STOP_STATION_MOVED,
    STOP_STATION_CLOSED,
    STOP_INCORRECT_LOCATION,
    STOP_MISSING_LINE,
    STOP_DUPLICATE_LINE
}
