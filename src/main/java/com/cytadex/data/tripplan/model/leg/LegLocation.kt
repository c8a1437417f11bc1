/*
 * Defines the common shape of a leg endpoint: a required E6 position, an optional description, and
 * a two-value Type enum with its own serializer.
 */
package com.cytadex.data.tripplan.model.leg

import com.cytadex.commons.geo.LatLonE6
import serialization.EnumSerializer

interface LegLocation {
    val location: LatLonE6
    val description: String?

    enum class Type {
        IMPLICIT, EXPLICIT;

        class LegLocationTypeCoder(c: Class<Type>, es: Array<Type>) :
            EnumSerializer<Type>(c, es)

        companion object {
            @JvmField
            val Coder = LegLocationTypeCoder(Type::class.java, values())
        }
    }
}
