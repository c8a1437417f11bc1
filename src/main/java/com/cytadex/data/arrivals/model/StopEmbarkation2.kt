package com.cytadex.data.arrivals.model

/**
 * Boarding and leaving at the arrival's stop, with the contact to call when needed. The three
 * constants stand for a stop without explicit data, by its place in the pattern.
 */
data class StopEmbarkation2(
    val pickup: ArrivalStopEmbarkationType,
    val dropoff: ArrivalStopEmbarkationType,
    val phoneNumber: String?,
    val additionalContact: String?,
) {
    companion object {
        /** Riders board at the first stop but don't leave there. */
        @JvmField
        val FIRST_STOP = StopEmbarkation2(ArrivalStopEmbarkationType.AVAILABLE, ArrivalStopEmbarkationType.NOT_AVAILABLE, null, null)

        /** Riders leave at the last stop but don't board there. */
        @JvmField
        val LAST_STOP = StopEmbarkation2(ArrivalStopEmbarkationType.NOT_AVAILABLE, ArrivalStopEmbarkationType.AVAILABLE, null, null)

        @JvmField
        val MIDDLE_STOP = StopEmbarkation2(ArrivalStopEmbarkationType.AVAILABLE, ArrivalStopEmbarkationType.AVAILABLE, null, null)
    }
}
