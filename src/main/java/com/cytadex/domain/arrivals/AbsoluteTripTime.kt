package com.cytadex.domain.arrivals

import com.cytadex.core.model.time.UtcTime

/**
 * More details can be found at [TripTime].
 *
 * @see TripTime
 */
public data class AbsoluteTripTime(
    /**
     * The absolute time of arrival for this TripTime.
     * */
    public val time: UtcTime,
    /**
     * The state of this TripTime.
     * */
    public override val state: TripTime.State,
    /**
     * Whether this TripTime has a delay due to traffic.
     *
     */
    public override val isTrafficDelay: Boolean,
) : TripTime
