/*
 * Like j0_2, this one Function1 class dispatches on a, and each branch casts p1 to the type it
 * expects. Values 0 to 16 each match one branch, and any other value falls to the Chip branch.
 * Most branches pull one field or make a small conversion. A wrong argument type throws
 * ClassCastException.
 */
package androidx.room

import android.view.View
import apiconfig.ExcludedHeaders
import com.google.android.material.chip.Chip
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.core.network.LoggingPlugin
import com.cytadex.data.favorites.routes.local.FavoriteRouteEntity
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.design.view.DaysOfWeekPickerView
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.payment.contacts.model.AddContactInfoType
import com.cytadex.transit.TransitStop
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.tranzmate.cytadex.protocol.paymentaccountcontacts.AddContactPersonalInfoType
import json.JsonValue
import kotlinx.serialization.json.internal.y0_2
import records.Record
import reflection.KClass
import serialization.FallbackSerializer
import serialization.SerializerLookup
import serializationutil.SerializerAdapters
import sqlite.SqliteStatement
import typecheck.TypeChecks

public class l0_2(@JvmField public val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> {
                val statement = p1 as SqliteStatement
                // Reads column 0 of every row until step() returns false. Duplicates collapse in
                // the set, and toInt keeps only the low 32 bits, so 4294967297 becomes 1.
                buildSet {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            1 -> {
                val kClass = p1 as KClass
                val serializer = SerializerLookup.find(kClass)
                    ?: if (TypeChecks.canUseFallback(kClass)) FallbackSerializer(kClass) else null
                // Uses the same lookup-then-fallback rule as j0_2 branch 1, but wraps any
                // serializer it finds with SerializerAdapters.adapt and keeps null as null.
                serializer?.let { SerializerAdapters.adapt(it) }
            }
            2 -> {
                val config = p1 as LoggingPlugin.Config
                ExcludedHeaders.NAMES
                // Adds both header names to the config's hiddenHeaders collection.
                config.hiddenHeaders.add("Authorization")
                config.hiddenHeaders.add("Access-Token")
                Unit
            }
            3 -> (p1 as FavoriteRouteEntity).routeKey
            4 -> (p1 as Record).value
            5 -> (p1 as FullTripPlanHolder).entity.id
            6 -> (p1 as TripPlanResultItem.Group.Entry).content.id
            7 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonValue
                val builder = StringBuilder()
                // y0_2.a writes the key into the builder first, then ':' and the value's string
                // form are appended.
                y0_2.a(key, builder)
                builder.append(':').append(value).toString()
            }
            8 -> io.ktor.util.x_2.a(p1 as String)
            9 -> {
                val location = p1 as TripPlannerIntermediateLocation
                TripPlannerRouteSequence.CREATOR
                location.descriptor
            }
            // Returns true only for null.
            10 -> p1 == null
            11 -> (p1 as TransitStop).name
            // Returns false only for the empty string; " " returns true.
            12 -> (p1 as String).length > 0
            13 -> {
                p1 as View
                Unit
            }
            14 -> {
                p1 as String
                emptyList<Any?>()
            }
            15 -> {
                // Maps five constants one-to-one by name, and any other constant throws
                // NoWhenBranchMatchedException.
                when (p1 as AddContactPersonalInfoType) {
                    AddContactPersonalInfoType.NICKNAME -> AddContactInfoType.NICKNAME
                    AddContactPersonalInfoType.FIRST_NAME -> AddContactInfoType.FIRST_NAME
                    AddContactPersonalInfoType.LAST_NAME -> AddContactInfoType.LAST_NAME
                    AddContactPersonalInfoType.PHONE -> AddContactInfoType.PHONE
                    AddContactPersonalInfoType.DATE_OF_BIRTH -> AddContactInfoType.DATE_OF_BIRTH
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            16 -> {
                p1 as FeatureResult.Resolved
                LineDetailActivity.INVALID_ID
                // Always returns false after the cast.
                false
            }
            else -> {
                val chip = p1 as Chip
                DaysOfWeekPickerView.DAY_COUNT
                // Reached for any a outside 0 to 16, and returns whether the chip is enabled.
                chip.isEnabled
            }
        }
    }
}
