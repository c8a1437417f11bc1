/*
 * An exception tagged with one ErrorType, so callers can branch on the kind of failure.
 */
package com.zalririx.sdk.internal

/** A tracker's call that failed, by the kind of its failure. */
class TrackerException(val type: ErrorType, message: String? = null) : Exception(message ?: type.name) {
    /**
     * A constant's name is also the exception's message when none is given, for example
     * "NO_CONNECTION".
     */
    enum class ErrorType {
        NOT_FOUND,
        ENTITY_NOT_FOUND,
        TRACKER_NOT_ACTIVE,
        USER_INSOLVENT,
        UNABLE_TO_DISPLAY,
        USER_INFO_REQUIRED,
        TRACKING_ELSEWHERE,
        NO_CONNECTION,
        CONNECTION_TIMEOUT,
        COMMUNITY_MISMATCH,
        STATION_NOT_FOUND,
        UNKNOWN_API_ERROR,
        INTERNAL,
        TRACKER_CREATION_NOT_ALLOWED_FOR_APP_VERSION,
    }
}
