/*
 * Maps a single value by one of twenty-two conversions, chosen by kind in a when expression. Kinds
 * 0 to 20 cast the value to a fixed type and then extract a field, build a string or object, set
 * builder options, or report an analytics event. Every other kind, negatives included, converts a
 * journey-tracking idle reason. Most branches cast without a check, so a value of the wrong type
 * for its kind throws ClassCastException. Some branches return Unit or null after the cast, so the
 * caller gets no result beyond the type check.
 */
package com.google.maps.android.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.traversalIndex
import androidx.datastore.core.CorruptionException
import androidx.work.WorkInfo
import com.braze.models.cards.Card
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.google.android.gms.maps.model.Polyline
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.data.favorites.routes.local.LocalFavoriteRoute
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaRegion
import com.cytadex.domain.favorites.locations.FavoriteLocation
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import com.cytadex.transit.TransitLine
import configuration.ConfigurationScope
import files.FileFilters
import io.ktor.client.engine.HttpClientEngineConfig
import java.io.File
import kotlin.Pair
import kotlin.Unit
import kotlin.text.MatchResult
import kotlinx.serialization.json.JsonBuilder
import lineinfo.LineInfoItem
import org.apache.thrift.protocol.TBinaryProtocol
import org.apache.thrift.transport.TTransport
import analytics.AnalyticsEvent

/**
 * Applies one of several unrelated conversions to a value; [kind] selects which one.
 */
internal class ResultMapper(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // Kinds 0, 12 and 14 only check the value's type by casting and then return Unit.
            0 -> {
                value as Polyline
                Unit
            }
            1 -> (value as TransitLine).id
            2 -> (value as Card).created.toString()
            3 -> (value as WorkInfo).state
            // Wraps the transport in a new binary Thrift protocol on each call.
            4 -> TBinaryProtocol(value as TTransport)
            5 -> (value as LocalFavoriteRoute).id
            6 -> (value as Int).toString()
            // Returns null after the cast, so only the cast's type check has an effect.
            7 -> {
                value as CorruptionException
                null
            }
            // The pair's second element is ignored; the first element must be a FavoriteLocation.
            8 -> (value as Pair<*, *>).first as FavoriteLocation
            9 -> {
                (value as SemanticsPropertyReceiver).traversalIndex = 1.0f
                Unit
            }
            // Joins the area name, its alternative names, the region name and its alternative
            // names with single spaces. Example: area "A" with alternatives ["B"] and region "R"
            // with none gives "A B R".
            10 -> {
                val item = value as Pair<*, *>
                val builder = StringBuilder()
                val area = item.first as MetroArea
                builder.append(area.name)
                for (alternativeName in area.alternativeNames) {
                    builder.append(' ')
                    builder.append(alternativeName)
                }
                val region = item.second as MetroAreaRegion
                builder.append(' ')
                builder.append(region.name)
                for (alternativeName in region.alternativeNames) {
                    builder.append(' ')
                    builder.append(alternativeName)
                }
                builder.toString()
            }
            // Yields null when the item has no alert info or no service status.
            11 -> (value as LineInfoItem).alertInfo?.serviceStatus?.statusType
            12 -> {
                value as ConfigurationScope
                Unit
            }
            13 -> {
                // Groups 2 and 4 become empty strings when they took no part in the match.
                // Example: for the pattern (a)(b)?(c)(d)? on "ac", both groups are missing, so the
                // result is ("", "").
                val result = value as MatchResult
                val secondGroup = result.groups[2]?.value ?: ""
                val fourthGroup = result.groups[4]?.value ?: ""
                Pair(secondGroup, fourthGroup)
            }
            14 -> {
                value as HttpClientEngineConfig
                Unit
            }
            // Sets four options on the JSON builder: unknown keys are ignored, parsing is lenient,
            // input values are coerced and default values are encoded.
            15 -> {
                val builder = value as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.coerceInputValues = true
                builder.encodeDefaults = true
                Unit
            }
            // Kind 16 returns the value unchanged, without any cast.
            16 -> value
            // True only for the hyphen character; any other Char gives false.
            17 -> (value as Char) == '-'
            18 -> value as Int
            // Each call reports one content-shown event, typed as a train leg assistance button
            // impression, through the listener.
            19 -> {
                val listener = value as ItineraryLegsView.Listener
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                builder.put(AnalyticsAttributeKey.TYPE, "train_leg_assistance_button_impression")
                val event = builder.build()
                listener.reportAnalytics(event)
                Unit
            }
            // Returns the file's name only when FileFilters accepts the file, otherwise null.
            20 -> {
                val file = value as File
                if (FileFilters.isAccepted(file)) file.name else null
            }
            else -> {
                // Because it is used as an expression, this when must cover every
                // TrackingIdleReason. Both accuracy reasons map to the same ZalririxReason.
                val reason = value as JourneyTracking.TrackingIdleReason
                // Any kind outside 0 to 20, including negatives, lands in this branch.
                when (reason) {
                    JourneyTracking.TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE ->
                        ZalririxReason.LocationServiceNotAvailable
                    JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_INSUFFICIENT_ACCURACY_PERMISSION ->
                        ZalririxReason.LocationServiceInsufficientAccuracyPermission
                    JourneyTracking.TrackingIdleReason.LOCATION_SERVICES_WRONG_ACCURACY ->
                        ZalririxReason.LocationServiceInsufficientAccuracyPermission
                }
            }
        }
    }
}
