/*
 * One Function1 class holds many unrelated one-argument bodies, and the constructor value a picks
 * which one invoke runs. Each branch casts p1 to the type it expects and returns that branch's
 * result, so passing the wrong kind of argument ends in ClassCastException. Values 0 to 21 each
 * match one branch exactly. Every other value of a, negatives included, falls to the last branch.
 * k0_2 uses branch 0.
 */
package androidx.room

import android.location.Address
import androidx.compose.foundation.text.d_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.datastore.core.CorruptionException
import androidx.lifecycle.Lifecycle
import apiconfig.Token
import com.google.android.gms.maps.MapView
import com.google.maps.android.compose.MapTagData
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.tod.model.TodWeeklyShuttleSubscription
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupEntity
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.transit.TransitLine
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.cytadex.tripplanner.TripPlannerTransportType
import io.ktor.client.plugins.compression.ContentEncodingConfig
import java.io.ByteArrayOutputStream
import java.util.Locale
import reflection.KClass
import resources.Resource
import serialization.FallbackSerializer
import serialization.SerializerLookup
import sqlite.SqliteStatement
import typecheck.TypeChecks

public class j0_2(@JvmField public val a: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            // Returns step()'s Boolean for the statement passed in.
            0 -> (p1 as SqliteStatement).step()
            1 -> {
                val kClass = p1 as KClass
                // A registered serializer wins; the fallback is built only when TypeChecks allows
                // it for this class, otherwise the result is null.
                SerializerLookup.find(kClass)
                    ?: if (TypeChecks.canUseFallback(kClass)) FallbackSerializer(kClass) else null
            }
            2 -> {
                val view = p1 as MapView
                val tagData = view.tag as MapTagData
                val componentCallbacks = tagData.a
                val lifecycleObserver = tagData.b
                // Unregisters tagData.a from the view's context before the tag is cleared, so
                // nothing still points at the tag data afterwards.
                view.context.unregisterComponentCallbacks(componentCallbacks)
                // b(DESTROYED) is called only when b is past INITIALIZED, so a still-initial value
                // is left unchanged.
                if (lifecycleObserver.b > Lifecycle.State.INITIALIZED) {
                    lifecycleObserver.b(Lifecycle.State.DESTROYED)
                }
                view.tag = null
                Unit
            }
            // A failed Result gives null instead of throwing; a success value that isn't a
            // Collection throws ClassCastException.
            3 -> (p1 as Result<*>).getOrNull() as Collection<*>?
            4 -> (p1 as TransitLine).getLineGroup().serverId
            5 -> {
                // Returns null for a null resource, for an unsuccessful one, and for data that is
                // not a TodWeeklyShuttleSubscription.
                val resource = p1 as Resource<*>?
                if (resource != null && resource.success) resource.data as? TodWeeklyShuttleSubscription else null
            }
            6 -> {
                p1 as SemanticsPropertyReceiver
                Unit
            }
            7 -> {
                val config = p1 as ContentEncodingConfig
                // Registers two encoders with weights 1.0 and 0.5, so the first is ranked above
                // the second.
                config.customEncoder(io.ktor.util.p_2, 1.0f)
                config.customEncoder(io.ktor.util.q_2, 0.5f)
                Unit
            }
            8 -> (p1 as FavoriteLineGroupEntity).id
            9 -> d_2.k(p1 as Address)
            10 -> (p1 as GtfsMigrationInfo).key
            11 -> {
                p1 as String
                Unit
            }
            12 -> {
                val itineraryResultItem = p1 as TripPlanResultItem.ItineraryItem
                // Loaded yields all its items, and Partial yields a one-item list or an empty list
                // when result or its item is null. Any other state yields an empty list.
                when (val state = itineraryResultItem.state) {
                    is TripPlanModel.Loaded -> state.items
                    is TripPlanModel.Partial -> listOfNotNull(state.result?.item)
                    else -> emptyList<Any?>()
                }
            }
            13 -> (p1 as FullTripPlanHolder).entity.groupId
            14 -> {
                p1 as SemanticsPropertyReceiver
                Unit
            }
            15 -> {
                val type = p1 as TripPlannerTransportType
                // Two types get fixed names. Every other type uses its toString lowercased with
                // Locale.ROOT, so an "ABC" becomes "abc" whatever the device locale.
                when (type) {
                    TripPlannerTransportType.TRAIN -> "rail"
                    TripPlannerTransportType.CABLE -> "cableCar"
                    else -> type.toString().lowercase(Locale.ROOT)
                }
            }
            // Counts the characters of the token's value string.
            16 -> (p1 as Token).value.length
            17 -> (p1 as io.ktor.util.e_2).a
            18 -> {
                val location = p1 as TripPlannerIntermediateLocation
                TripPlannerRouteSequence.CREATOR
                location.descriptor
            }
            19 -> {
                val c = p1 as Char
                // Only ASCII digits pass: '7' gives true, while a non-ASCII digit or a letter
                // gives false.
                c in '0'..'9'
            }
            20 -> {
                p1 as CorruptionException
                // Every CorruptionException maps to null.
                null
            }
            21 -> {
                val stream = p1 as ByteArrayOutputStream
                // Sets the stream's count back to zero, so the stream can be written again from
                // empty.
                stream.reset()
                Unit
            }
            else -> {
                // Reached for any a outside 0 to 21, and always returns false after the cast.
                p1 as FeatureResult.Disabled
                LineDetailActivity.INVALID_ID
                false
            }
        }
    }
}
