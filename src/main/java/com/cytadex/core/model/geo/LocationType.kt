/*
 * Lists the kinds of location and provides a Coder that passes EnumSerializer an explicit array of
 * the constants.
 */
package com.cytadex.core.model.geo

import serialization.EnumSerializer

enum class LocationType {

    CITY,
    STREET,
    POI,
    STOP,
    COORDINATE,
    CURRENT,
    BICYCLE_STOP,
    EVENT;


    class LocationTypeCoder(type: Class<LocationType>, constants: Array<LocationType>?) :
        EnumSerializer<LocationType>(type, constants)

    companion object {

        /**
         * This array follows the declaration order exactly, so a new constant has to be added here
         * as well for the Coder to receive it.
         */
        @JvmField
        val Coder = LocationTypeCoder(LocationType::class.java,
            arrayOf(CITY,
                STREET,
                POI,
                STOP,
                COORDINATE,
                CURRENT,
                BICYCLE_STOP,
                EVENT))
    }
}
