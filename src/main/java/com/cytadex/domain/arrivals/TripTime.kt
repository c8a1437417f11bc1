package com.cytadex.domain.arrivals

/**
 * Represents the time of arrival for a specific trip.
 * This can be either absolute or relative, depending on the implementation.
 *
 * Implementations of this interface will provide specific details about the arrival time
 * and state of a trip, including its delay status and other related information.
 */
public sealed interface TripTime {

    /**
     * The state of this TripTime.
     * */
    public val state: State

    /**
     * Whether this TripTime has a delay due to traffic.
     *
     */
    public val isTrafficDelay: Boolean

    /**
     * The representation of TripTime State.
     *
     */
    public enum class State {
        /**
         * Any exhaustive when expression over State must list every constant, so adding a constant
         * breaks each such expression at compile time.
         */
        STATIC,
        STATISTICAL,
        REAL_TIME,
        REAL_TIME_HIGH,
        REAL_TIME_MEDIUM,
        REAL_TIME_LOW,
        REAL_TIME_DROPPED,
        CANCELED,
        OUT_OF_SHAPE,
        FREQUENCY,
    }
}
