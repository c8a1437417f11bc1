/*
 * Lists the kinds of carpool offer and exposes one shared serializer built from the enum class and
 * its values.
 */
package com.cytadex.data.tripplan.model.leg

import serialization.EnumSerializer

enum class CarpoolType {
    ANONYMOUS,
    SINGLE_DRIVER,
    NEARBY_DRIVERS;

    class CarpoolTypeCoder(c: Class<CarpoolType>, es: Array<CarpoolType>) :
        EnumSerializer<CarpoolType>(c, es)

    companion object {
        @JvmField
        val Coder = CarpoolTypeCoder(CarpoolType::class.java, values())
    }
}
