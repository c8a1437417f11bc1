/*
 * Builds, on each call, the alert that a ZalririxErrorFragment shows for its reason. The
 * fragment's reason picks one branch. That branch gives an impression analytics key, a theme
 * attribute for the image, title and message strings, and, for some reasons, a button text with
 * its click analytics key. The local alert function resolves the image attribute against the
 * fragment's current theme, so the call needs the fragment attached to a context. Only kind 10 is
 * served.
 */
package initializers

import android.util.TypedValue
import com.cytadex.ticketing.zalririx.alert.ZalririxAlertResources
import com.cytadex.ticketing.zalririx.alert.ZalririxErrorFragment
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import com.sanjuan.redtulum.R

/**
 * The error screen's alert resources for its reason: a short copy of kind 10 of app.braze.bridge.DispatchingThunk,
 * which is not in the build. That branch names each image by its theme attribute, which is resolved here to the
 * drawable that the screen's theme gives it.
 */
class FragmentLazyInitializer(private val target: Any, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        // Any other kind throws IllegalStateException with this message, before the target is
        // cast.
        check(kind == 10) { "kind $kind is not in the build" }
        // A target of any other type throws ClassCastException here.
        val fragment = target as ZalririxErrorFragment
        // resolveAttribute runs with resolveRefs true, so an attribute that refers to another one
        // is followed through to a resource id. requireContext throws while the fragment has no
        // context.
        fun alert(impression: String, imageAttrId: Int, buttonAnalytics: String?, titleId: Int, messageId: Int, buttonTextId: Int?) =
            ZalririxAlertResources(
                imageResId = TypedValue().also { fragment.requireContext().theme.resolveAttribute(imageAttrId, it, true) }.resourceId,
                titleResId = titleId,
                subtitleResId = messageId,
                analyticConstant = impression,
                buttonResId = buttonTextId,
                buttonAnalyticConstant = buttonAnalytics,
            )
        // The when is an expression with no else, so it compiles only while every reason has a
        // branch.
        return when (fragment.reason) {
            // Reasons that pass null for both button values give an alert with no button text and
            // no button analytics key.
            ZalririxReason.ServerFailure -> alert(
                "server_failure_screen_impression", R.attr.img_near_me_error, null,
                R.string.server_failure_title, R.string.server_failure_message, null,
            )
            ZalririxReason.Connectivity -> alert(
                "connectivity_screen_impression", R.attr.img_warning, null,
                R.string.internet_connection_error_title, R.string.internet_connection_error_message, null,
            )
            ZalririxReason.LoadingStations -> alert(
                "loading_stations_screen_impression", R.attr.img_loading_stations, null,
                R.string.loading_stations_title, R.string.loading_stations_message, null,
            )
            ZalririxReason.NoNearbyStation -> alert(
                "no_nearby_stations_screen_impression", R.attr.img_warning, null,
                R.string.couldnt_find_stations_title, R.string.couldnt_find_stations_message, null,
            )
            // Both location reasons share the location-off image and the
            // "change_permission_settings" button key; only their texts differ.
            ZalririxReason.LocationServiceNotAvailable -> alert(
                "location_service_disabled_screen_impression", R.attr.img_location_off, "change_permission_settings",
                R.string.location_service_disabled_title, R.string.location_service_disabled_message,
                R.string.location_service_disabled_button,
            )
            ZalririxReason.LocationServiceInsufficientAccuracyPermission -> alert(
                "location_service_not_accurate_screen_impression", R.attr.img_location_off, "change_permission_settings",
                R.string.location_not_accurate_title, R.string.location_not_accurate_message1, R.string.location_not_accurate_button,
            )
            // For example, this gives the drawable that the theme sets for img_update_app, the
            // zalririx_update_push_page texts, and "take_me_to_store_clicked" for the button.
            ZalririxReason.UnableToDisplayTicket -> alert(
                "unable_to_display_ticket_screen_impression", R.attr.img_update_app, "take_me_to_store_clicked",
                R.string.zalririx_update_push_page_title, R.string.zalririx_update_push_page_message,
                R.string.zalririx_update_push_page_button,
            )
            ZalririxReason.AirplaneModeEnabled -> alert(
                "airplane_mode_screen_impression", R.attr.img_airplane_mode, null,
                R.string.oops_airplane_mode_title, R.string.oops_airplane_mode_message, null,
            )
            // This warning image is also used for Connectivity, NoNearbyStation and GeneralReason.
            ZalririxReason.TrackingElsewhere -> alert(
                "tracking_elsewehre_screen_impression", R.attr.img_warning, "close_tracker_clicked",
                R.string.active_ride_secondary_device_title, R.string.active_ride_secondary_device_message,
                R.string.zalririx_error_end_ride_button,
            )
            ZalririxReason.GeneralReason -> alert(
                "something_went_wrong_screen_impression", R.attr.img_warning, null,
                R.string.something_went_wrong_title, R.string.something_went_wrong_message, null,
            )
        }
    }
}
