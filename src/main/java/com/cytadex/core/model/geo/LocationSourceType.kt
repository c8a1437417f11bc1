/*
 * Lists the possible sources of a location and provides a Coder that hands EnumSerializer an
 * explicit array of the constants instead of relying on declaration order.
 */
package com.cytadex.core.model.geo

import serialization.EnumSerializer

enum class LocationSourceType {

    LOCATION_SEARCH,
    TAP_ON_MAP,
    EXTERNAL,
    GEOCODER,
    USER_LOCATION;

    class LocationSourceTypeCoder(
        type: Class<LocationSourceType>,
        constants: Array<LocationSourceType>?) : EnumSerializer<LocationSourceType>(
        type, constants)

    companion object {

        /**
         * The array given to the serializer is in a different order from the enum declaration, so
         * changing either list alters what the Coder receives.
         */
        @JvmField
        val Coder: LocationSourceTypeCoder = LocationSourceTypeCoder(
            LocationSourceType::class.java,
            arrayOf(LOCATION_SEARCH,
                EXTERNAL,
                TAP_ON_MAP,
                EXTERNAL,
                GEOCODER,
                USER_LOCATION))
    }
}
