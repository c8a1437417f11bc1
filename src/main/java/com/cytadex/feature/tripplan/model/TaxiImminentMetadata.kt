/*
 * Describes a taxi expected to arrive soon, with an approximate wait instead of a fixed pickup
 * time, as another kind of TripPlanMetadata. It keeps the same field-by-field equals, hashCode and
 * toString pattern as the future-pickup variant, over five non-null fields.
 */
package com.cytadex.feature.tripplan.model

import kotlin.time.Duration

class TaxiImminentMetadata(
    val imminentFormat: String,
    val approximateWaitingTime: Duration,
    val pickupAddress: String,
    val providerAnalytic: String,
    val providerApplicationId: String,
) : TripPlanMetadata {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxiImminentMetadata) return false

        if (imminentFormat != other.imminentFormat) return false
        if (approximateWaitingTime != other.approximateWaitingTime) return false
        if (pickupAddress != other.pickupAddress) return false
        if (providerAnalytic != other.providerAnalytic) return false
        if (providerApplicationId != other.providerApplicationId) return false

        return true
    }

    /**
     * Worked example with field hashes 1, 2, 0, 0, 0: 1, then 31 + 2 = 33, then 1023, 31713 and
     * 983103. Because every field is non-null, no null branch is needed.
     */
    override fun hashCode(): Int {
        var result = imminentFormat.hashCode()
        result = 31 * result + approximateWaitingTime.hashCode()
        result = 31 * result + pickupAddress.hashCode()
        result = 31 * result + providerAnalytic.hashCode()
        result = 31 * result + providerApplicationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaxiImminentMetadata(imminentFormat=$imminentFormat, approximateWaitingTime=$approximateWaitingTime, pickupAddress=$pickupAddress, providerAnalytic=$providerAnalytic, providerApplicationId=$providerApplicationId)"
    }
}
