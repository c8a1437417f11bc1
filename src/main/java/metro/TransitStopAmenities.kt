/*
 * Holds a stop's amenities as one integer mask value.
 */
package metro

data class TransitStopAmenities(val mask: Int)
