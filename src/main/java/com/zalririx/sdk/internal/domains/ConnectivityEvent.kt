/*
 * Serializable tracking event that records the device's network state: connection kind, flight
 * mode, radio generation and the mobile country and network codes. Source and timestamp go to the
 * TrackingEvent base. Equality and hashing use only the five network fields, so two snapshots of
 * the same state taken at different times compare equal.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// region ConnectivityEvent
@Serializable
@SerialName("connectivity")
internal class ConnectivityEvent : TrackingEvent {
    val connection: Connection?
    val flightMode: Boolean
    val radioAccessTechnology: RadioAccessTechnology?
    val mobileCountryCode: String?
    val mobileNetworkCode: String?

    constructor(
        connection: Connection?,
        flightMode: Boolean,
        radioAccessTechnology: RadioAccessTechnology?,
        mobileCountryCode: String?,
        mobileNetworkCode: String?,
        source: TrackingEventSource,
        timestamp: ClockOffset
    ) : super(source, timestamp) {
        this.connection = connection
        this.flightMode = flightMode
        this.radioAccessTechnology = radioAccessTechnology
        this.mobileCountryCode = mobileCountryCode
        this.mobileNetworkCode = mobileNetworkCode
    }

    override fun equals(other: Any?) = if (this === other) {
        true
    } else {
        when {
            // Non-null other of a different runtime class is rejected here, which makes the cast
            // on the next line safe; the identity check above has already returned true for the
            // same instance.
            javaClass != other?.javaClass -> false
            flightMode != (other as ConnectivityEvent).flightMode -> false
            connection != other.connection -> false
            radioAccessTechnology != other.radioAccessTechnology -> false
            mobileCountryCode != other.mobileCountryCode -> false
            mobileNetworkCode != other.mobileNetworkCode -> false
            else -> true
        }
    }

    /**
     * Combines the same five fields that equals compares, multiplying by 31 at each step. A null
     * field adds 0, and flightMode adds 1 when true and 0 when false.
     */
    override fun hashCode() = (((((((connection?.hashCode() ?: 0) * 31) + (if (flightMode) 1 else 0)) * 31)
            + (radioAccessTechnology?.hashCode() ?: 0)) * 31) + (mobileCountryCode?.hashCode() ?: 0)) * 31 + (this.mobileNetworkCode?.hashCode() ?: 0)

    // region Connection
    @Serializable
    enum class Connection {
        none, cellular, wifi, other;

        // Only none means no connection; cellular, wifi and other all return true.
        fun hasConnection() = this != none
    }
    // endregion

    // region RadioAccessTechnology
    @Serializable
    enum class RadioAccessTechnology {
        /**
         * Kotlin identifiers cannot start with a digit, so the wire names "5G" to "2G" are mapped
         * through SerialName.
         */
        @SerialName("5G")
        rat_5g,
        @SerialName("4G")
        rat_4g,
        @SerialName("3G")
        rat_3g,
        @SerialName("2G")
        rat_2g,
        none,
        unknown
    }
    // endregion
}
// endregion
