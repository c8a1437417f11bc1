/*
 * Packs many unrelated zero-argument actions into one Function0. Each instance holds one target
 * and an integer kind, and invoke casts the target to the type that kind expects, then runs the
 * matching body. The bodies forward to static helpers, read fragment arguments, build alert
 * resources, join names, build headers or decode lists. No state is shared between instances or
 * calls. The kind must match the target's real type, or the cast throws ClassCastException, and
 * any kind outside 0 to 25 falls to the last branch, which expects a Class.
 */
package app.braze.bridge

import com.sanjuan.redtulum.R
import android.app.Activity
import androidx.room.RoomDatabase
import cancellation.CancelOrderDialogFragment
import com.braze.managers.y_2
import com.braze.models.Banner
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.InAppMessageManagerBase
import com.braze.ui.widget.BaseCardView
import com.cytadex.app.actions.tom.TomActionFragment
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.StopFragmentParams
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.navigation.NavigationBenefitsDialogFragment
import com.cytadex.app.stoparrivals.StopArrival
import com.cytadex.app.tod.cancellation.TodCancelFeeDialogInfo
import com.cytadex.commons.extension.getTypedValue
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.ticketing.zalririx.alert.ZalririxAlertResources
import com.cytadex.ticketing.zalririx.alert.ZalririxErrorFragment
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import com.cytadex.ticketing.ticket.PassengerInfo
import converters.PolylineConverter
import frequencies.TransitFrequencyDao_Impl
import frequencyspec.FrequencySpecificationList
import frequencyspec.decodeFrequencySpecifications
import headers.HeaderListBuilder
import host.TomActionsHost
import io.ktor.http.Url
import kotlin.NoWhenBranchMatchedException
import org.json.JSONObject
import state.ValueHolder
import storage.AppStorage
import textutil.TextConcat

/**
 * Shared zero-argument callback: [kind] selects which body runs against [target].
 */
class DispatchingThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function0<Any?> {
    /**
     * The result is typed Any?, so each caller has to cast it back to the type its kind produces.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0 to 3, 14 to 16, 18, 21 and 23 to 25, plus the default branch, only cast the
        // target and return whatever a static helper gives back.
        0 -> com.braze.managers.h_2.b(target as Banner)
        1 -> com.braze.managers.m_2.b(target as Activity)
        2 -> y_2.a(target as com.braze.events.internal.o_2)
        3 -> InAppMessageManagerBase.a(target as IInAppMessage)
        4 -> {
            val fragment = target as TomActionFragment
            // A host is looked up in this order: target fragment, then parent fragment, then
            // attached activity. The first one that implements TomActionsHost supplies the
            // actions. If none does, ApplicationBugException is thrown instead of returning null.
            val tf = fragment.targetFragment as? TomActionsHost
            (tf ?: fragment.parentFragment as? TomActionsHost ?: fragment.activity as? TomActionsHost
                ?: throw ApplicationBugException("Neither the target or parent fragments and attached activity is instance of ${TomActionsHost::class.java.simpleName}"))
                .provideTomActions()
        }
        5 -> (target as TripNotificationSuggestionFragment).params.suggestion
        6 -> {
            // The !! turns a missing arguments bundle or a missing "params" entry into a
            // NullPointerException, so the result is never null.
            val args = (target as StopSuggestionFragment).arguments
            args?.getParcelable<StopFragmentParams>("params")!!
        }
        // requireArguments throws when the fragment has no arguments bundle. The "itinerary" entry
        // is then read as an Itinerary.
        7 -> (target as NavigationBenefitsDialogFragment).requireArguments()
            .getTypedValue("itinerary", Itinerary::class.java)
        8 -> (target as StopArrival).run {
            // Gives the number of stops between the vehicle and this stop. For example, stopIndex
            // 7 with the vehicle's progress at stop 4 gives 3. With no vehicle location or no
            // progress, -1 is returned.
            val progress = time.vehicleLocation?.progress
            if (progress != null) time.stopIndex - progress.stopIndex else -1
        }
        // Runs the wrapped callback only for its side effects. Its own result is dropped and Unit
        // is returned; the unchecked cast assumes the target is a Function0.
        9 -> {
            (target as Function0<Any?>)()
            Unit
        }
        10 -> {
            // The reason is unwrapped from a ValueHolder and may be null. A null reason, or one
            // not listed below, reaches the else branch and throws NoWhenBranchMatchedException.
            val reason = ((target as ZalririxErrorFragment).reason as ValueHolder).value
                    as ZalririxReason?
            when (reason) {
                // Each reason maps to a fixed analytics screen name, image attribute and title and
                // message ids. Reasons without an action leave both buttonClickAnalyticsName and
                // buttonTextId null together.
                ZalririxReason.ServerFailure -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "server_failure_screen_impression",
                    imageAttrId = R.attr.img_near_me_error,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.server_failure_title,
                    messageTextId = R.string.server_failure_message,
                    buttonTextId = null,
                )
                ZalririxReason.Connectivity -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "connectivity_screen_impression",
                    imageAttrId = R.attr.img_warning,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.internet_connection_error_title,
                    messageTextId = R.string.internet_connection_error_message,
                    buttonTextId = null,
                )
                ZalririxReason.LoadingStations -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "loading_stations_screen_impression",
                    imageAttrId = R.attr.img_loading_stations,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.loading_stations_title,
                    messageTextId = R.string.loading_stations_message,
                    buttonTextId = null,
                )
                ZalririxReason.NoNearbyStation -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "no_nearby_stations_screen_impression",
                    imageAttrId = R.attr.img_warning,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.couldnt_find_stations_title,
                    messageTextId = R.string.couldnt_find_stations_message,
                    buttonTextId = null,
                )
                // This reason and the next share the location-off image and the
                // "change_permission_settings" click name, and differ only in their texts.
                ZalririxReason.LocationServiceNotAvailable -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "location_service_disabled_screen_impression",
                    imageAttrId = R.attr.img_location_off,
                    buttonClickAnalyticsName = "change_permission_settings",
                    titleTextId = R.string.location_service_disabled_title,
                    messageTextId = R.string.location_service_disabled_message,
                    buttonTextId = R.string.location_service_disabled_button,
                )
                ZalririxReason.LocationServiceInsufficientAccuracyPermission -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "location_service_not_accurate_screen_impression",
                    imageAttrId = R.attr.img_location_off,
                    buttonClickAnalyticsName = "change_permission_settings",
                    titleTextId = R.string.location_not_accurate_title,
                    messageTextId = R.string.location_not_accurate_message1,
                    buttonTextId = R.string.location_not_accurate_button,
                )
                // Of the reasons listed, only this one, the two location reasons and
                // TrackingElsewhere set a button text and a click analytics name.
                ZalririxReason.UnableToDisplayTicket -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "unable_to_display_ticket_screen_impression",
                    imageAttrId = R.attr.img_update_app,
                    buttonClickAnalyticsName = "take_me_to_store_clicked",
                    titleTextId = R.string.zalririx_update_push_page_title,
                    messageTextId = R.string.zalririx_update_push_page_message,
                    buttonTextId = R.string.zalririx_update_push_page_button,
                )
                ZalririxReason.AirplaneModeEnabled -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "airplane_mode_screen_impression",
                    imageAttrId = R.attr.img_airplane_mode,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.oops_airplane_mode_title,
                    messageTextId = R.string.oops_airplane_mode_message,
                    buttonTextId = null,
                )
                ZalririxReason.TrackingElsewhere -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "tracking_elsewehre_screen_impression",
                    imageAttrId = R.attr.img_warning,
                    buttonClickAnalyticsName = "close_tracker_clicked",
                    titleTextId = R.string.active_ride_secondary_device_title,
                    messageTextId = R.string.active_ride_secondary_device_message,
                    buttonTextId = R.string.zalririx_error_end_ride_button,
                )
                // GeneralReason is the catch-all message, but it still has to be matched by name;
                // it does not cover unknown values.
                ZalririxReason.GeneralReason -> ZalririxAlertResources(
                    screenImpressionAnalyticsName = "something_went_wrong_screen_impression",
                    imageAttrId = R.attr.img_warning,
                    buttonClickAnalyticsName = null,
                    titleTextId = R.string.something_went_wrong_title,
                    messageTextId = R.string.something_went_wrong_message,
                    buttonTextId = null,
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }
        11 -> {
            val info = target as PassengerInfo
            val first = info.firstName
            val last = info.lastName
            when {
                // Both parts are joined with a single space only when neither is null or empty.
                // Otherwise the first name is returned if it is non-null, else the last name. For
                // example, "Ana" and "Li" give "Ana Li", while null and "Li" give "Li".
                first.isNullOrEmpty() || last.isNullOrEmpty() -> first ?: last
                else -> TextConcat.concatThree(first, " ", last)
            }
        }
        12 -> {
            // Works like the stop suggestion case, here for the "dialogInfo" entry: a missing
            // bundle or entry throws rather than returning null.
            val args = (target as CancelOrderDialogFragment).arguments
            args?.getParcelable<TodCancelFeeDialogInfo>("dialogInfo")!!
        }
        // Fetches the PolylineConverter instance held by the Room database rather than building a
        // new converter.
        13 -> (target as RoomDatabase).getTypeConverter(
            PolylineConverter::class
        )
        14 -> Url.b(target as Url)
        15 -> com.braze.models.outgoing.e_2.a(target as List<*>)
        16 -> BaseCardView.a(target as Card)
        17 -> {
            val content = target as io.ktor.http.content.f_2
            // Builds the header list for encoded content. The original headers go through a helper
            // into the builder first, then the encoding headers are added.
            val builder = HeaderListBuilder(0)
            val original = content.a
            io.ktor.util.w_2.b(builder, original.c(), com.google.maps.android.compose.f1_2(12))
            // Content-Encoding is taken from the name of the encoder held in the content's b
            // field.
            builder.append("Content-Encoding", content.b.name)
            // Vary is read from the original headers, not from the builder. Accept-Encoding is
            // appended to any existing value, so "Origin" becomes "Origin, Accept-Encoding", and a
            // missing Vary becomes just "Accept-Encoding".
            val vary = original.c().get("Vary")
            builder.append(
                "Vary",
                if (vary != null) "$vary, Accept-Encoding" else "Accept-Encoding"
            )
            builder.build()
        }
        18 -> com.braze.requests.c_2.a(target)
        // Returns whatever AppStorage holds under the "frequent_line_groups" key.
        19 -> (target as AppStorage).read(
            "frequent_line_groups"
        )
        20 -> {
            val input = (target as FrequencySpecificationList.Raw).encoded
            // An encoded string of length 0 returns an empty list without calling the decoder. Any
            // other string is passed to decodeFrequencySpecifications.
            if (input.length == 0) emptyList<Any?>() else decodeFrequencySpecifications(
                input
            )
        }
        21 -> com.braze.support.n_2.b(target as JSONObject)
        // Builds a new DAO around the given generated database on every invocation, so repeated
        // calls never share an instance.
        22 -> TransitFrequencyDao_Impl(target as GtfsDatabase_Impl)
        23 -> com.braze.triggers.actions.c_2.a(target as com.braze.triggers.actions.c_2)
        24 -> com.braze.communication.dust.h_2.b(target as com.braze.communication.dust.h_2)
        // Casts the target to the storage type z_2 before handing it to the dispatch helper.
        25 -> com.braze.dispatch.g_2.a(target as com.braze.storage.z_2)
        else -> com.braze.events.d_2.b(target as Class<*>)
    }
}
