/*
 * Bundles many unrelated one-argument actions into one Function1 class, and the kind fixed at
 * construction picks the branch. Most branches cast p1 and return one of its properties or a value
 * derived from it. A few register converters, log a result, set semantics properties or notify a
 * listener. Any kind outside 0 to 18 falls through to the intermediate-location check at the end.
 * The secondary constructor drops its first argument, so both constructors give the same behavior
 * for a given kind.
 */
package com.google.maps.android.compose

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.t_2
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import com.braze.models.cards.Card
import com.google.android.gms.maps.model.Marker
import com.google.android.play.core.appupdate.e_2
import com.cytadex.app.home.dashboard.suggestions.itinerary.SuggestionActivityDiffCallback
import com.cytadex.core.network.NetworkContentTypes
import com.cytadex.core.network.ThriftSerializationConverter
import com.cytadex.data.favorites.routes.local.FavoriteRouteRecord
import com.cytadex.data.gtfs.migration.MigrationInfo
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.domain.favorites.locations.FavoriteLocationUpdate
import com.cytadex.gallery.EmbeddedGalleryFragment
import com.cytadex.payment.account.deposit.DepositInstructions
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType

import http.CharCodec
import http.MimeType

import io.ktor.serialization.kotlinx.KotlinxSerializationConverter

import logging.AppLog
import mapping.FavoriteMappers
import pricing.PriceInfo
import text.StringConcat

import kotlin.jvm.functions.Function1

import okhttp3.OkHttpClient

class n1_2(@JvmField val kind: Int) :
    Function1<Any?, Any?> {

    constructor(unusedCapture: Any?, kind: Int) : this(kind)

    @Suppress("UNCHECKED_CAST", "SupposeDefaultVisibility", "MaxLineLength")
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                p1 as Marker
                Unit
            }

            1 -> {
                p1 as Card
                p1.id
            }

            2 -> {
                val config = p1 as io.ktor.client.plugins.contentnegotiation.a_2
                // Three converters are registered on the same content negotiation config, one per
                // content type: the two Thrift types first, then JSON through kotlinx
                // serialization.
                e_2.t(
                    config,
                    NetworkContentTypes.primaryThrift,
                    ThriftSerializationConverter(w1_2(4)),
                )
                e_2.t(
                    config,
                    NetworkContentTypes.secondaryThrift,
                    ThriftSerializationConverter(
                        SuggestionActivityDiffCallback(5)
                    ),
                )
                // The JSON converter reuses the shared instance held in b_2.a rather than building
                // a new one.
                val json = io.ktor.serialization.kotlinx.json.b_2.a
                val contentType = MimeType.Known.json
                e_2.t(
                    config,
                    contentType,
                    KotlinxSerializationConverter(json),
                )
                Unit
            }

            3 -> (p1 as FavoriteRouteRecord).route

            4 -> (p1 as Int).toString()
            5 -> (p1 as MigrationInfo).newValue

            6 -> {
                val migrationPendingLine = p1 as MigrationInfo
                migrationPendingLine.oldValue
            }

            7 -> {
                // The Boolean is appended to a fixed message, so a null or non-Boolean p1 throws
                // before anything is logged.
                AppLog.log(
                    "ZalririxManager",
                    StringConcat.concat("Invoke close tracker result: isSuccess=", p1 as Boolean),
                )
                Unit
            }

            8 -> {
                p1 as String
                Unit
            }

            9 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                t_2.h(semantics, 0f)
                Unit
            }

            10 -> {
                val routeSequenceStep = p1 as TripPlanRouteSequenceLocationStep
                routeSequenceStep.location
            }

            11 -> {
                val semantics = p1 as SemanticsPropertyReceiver
                val disabledProperty = SemanticsProperties.h
                val unit = Unit
                // The property is set with Unit as its value, and that same Unit is returned.
                semantics.b(
                    disabledProperty,
                    unit,
                )
                unit
            }

            12 -> {
                val delimiter = p1 as Char
                CharCodec.encodeChar(delimiter)
            }

            13 -> {
                val response = p1 as DepositInstructions
                response.text
            }

            14 -> {
                p1 as OkHttpClient
                Unit
            }

            15 -> (p1 as CharSequence).toString()
            // A null p1 gives null here, not an exception, because the cast is to a nullable type.
            16 -> (p1 as PriceInfo?)?.amount

            17 -> {
                val featuredItem = p1 as EmbeddedGalleryFragment.GalleryListener
                featuredItem.onImagesChanged()
                // The listener is always called first, and this branch always returns false,
                // whatever the listener does.
                false
            }

            18 -> {
                val action = p1 as FavoriteLocationUpdate.Item
                FavoriteMappers.fromDomainLocation(action.location)
            }

            else -> {
                val location = p1 as TripPlannerIntermediateLocation
                val descriptor = location.locationDescriptor
                // This is true only when all three checks hold. For example, a location of type
                // EXPLICIT with a CURRENT descriptor gives true, while the same location with a
                // null descriptor gives false without reading its type.
                descriptor != null &&
                    LocationDescriptor.LocationType.CURRENT == descriptor.locationType &&
                    location.type == TripPlannerIntermediateLocationType.EXPLICIT
            }
        }
}
