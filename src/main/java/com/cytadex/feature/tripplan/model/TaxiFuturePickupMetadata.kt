/*
 * Describes a taxi pickup booked for a later time as one kind of TripPlanMetadata, with value
 * semantics written by hand. equals, hashCode and toString all use the same five non-null fields
 * in constructor order, so instances built from equal values compare equal and hash alike.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.time.UtcTime

class TaxiFuturePickupMetadata(
    val format: String,
    val pickupTime: UtcTime,
    val pickupAddress: String,
    val providerAnalytic: String,
    val providerApplicationId: String,
) : TripPlanMetadata {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaxiFuturePickupMetadata) return false

        if (format != other.format) return false
        if (pickupTime != other.pickupTime) return false
        if (pickupAddress != other.pickupAddress) return false
        if (providerAnalytic != other.providerAnalytic) return false
        if (providerApplicationId != other.providerApplicationId) return false

        return true
    }

    /**
     * Folds each field's hash into the running result as 31 * result + next; Int arithmetic wraps
     * on overflow rather than failing. Any field added to equals must also be added here, or equal
     * objects could hash differently.
     */
    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + pickupTime.hashCode()
        result = 31 * result + pickupAddress.hashCode()
        result = 31 * result + providerAnalytic.hashCode()
        result = 31 * result + providerApplicationId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaxiFuturePickupMetadata(format=$format, pickupTime=$pickupTime, pickupAddress=$pickupAddress, providerAnalytic=$providerAnalytic, providerApplicationId=$providerApplicationId)"
    }
}
