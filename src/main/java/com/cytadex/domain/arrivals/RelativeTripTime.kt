package com.cytadex.domain.arrivals

/**
 * More details can be found at [TripTime].
 *
 * @see TripTime
 */
public data class RelativeTripTime(
    /**
     * The elapsed time of arrival for this TripTime.
     * */
    public val elapsedTimeInMinutes: Long,
    /**
     * The state of this TripTime.
     * */
    public override val state: TripTime.State,
    /**
     * Whether this TripTime has a delay due to traffic.
     *
     */
    public override val isTrafficDelay: Boolean,
) : TripTime {

    /**
     * A value that indicates if it's an immediate departure or not.
     * */
    public val immediate: Boolean = elapsedTimeInMinutes == 0L
}
