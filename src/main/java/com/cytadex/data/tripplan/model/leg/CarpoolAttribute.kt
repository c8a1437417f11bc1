/*
 * Defines the carpool attribute enum and one shared serializer built from the enum class and all
 * its values.
 */
package com.cytadex.data.tripplan.model.leg

import serialization.EnumSerializer

enum class CarpoolAttribute {
    INSTANT;

    class CarpoolAttributeCoder(c: Class<CarpoolAttribute>, es: Array<CarpoolAttribute>) :
        EnumSerializer<CarpoolAttribute>(c, es)

    companion object {
        @JvmField
        val Coder = CarpoolAttributeCoder(CarpoolAttribute::class.java, values())
    }
}
