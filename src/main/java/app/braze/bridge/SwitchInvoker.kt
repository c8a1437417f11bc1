/*
 * Pairs one target object with an integer selector so that one of 30 fixed single-argument actions
 * can be deferred behind a no-argument function and run later by invoke. invoke casts target to
 * the type the selected branch expects. It then forwards target to a helper, reads values from
 * fragment arguments, builds a controller or LiveData, or flips a Compose state. Type mismatches
 * appear only when invoke runs, as a ClassCastException. The branches that read fragment arguments
 * need the fragment to carry them by the time invoke is called.
 */
package app.braze.bridge

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import barcode.BarcodeScannerFragment

import com.braze.Braze
import com.braze.BrazeUser
import com.braze.enums.DeviceKey
import com.braze.enums.NotificationSubscriptionType
import com.braze.managers.BrazeGeofenceManager
import com.braze.models.Banner
import com.braze.push.BrazeNotificationUtils
import com.braze.support.BrazeLogger
import com.google.android.gms.common.internal.Preconditions
import com.cytadex.app.actions.tom.TripOnMapEntryPointHelper
import com.cytadex.app.home.dashboard.suggestions.itinerary.SuggestionsCallbackFunction
import com.cytadex.app.home.dashboard.suggestions.itinerary.SuggestionsViewModel
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionCallbackFunction
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionViewModel
import com.cytadex.app.navigation.NavigationBenefitsDialogFragment
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.stoparrivals.StopArrivalsMapController
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.data.gtfs.transitline.local.TransitLineGroupDaoImpl
import com.cytadex.feature.environment.EnvironmentActivity
import com.cytadex.map.MapFragment
import com.cytadex.payment.account.actions.AccountActionPaymentStepFragment
import com.cytadex.payment.account.actions.model.PaymentStep
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.sanjuan.redtulum.R

import fe0.y1_2

import io.ktor.http.Url

import kotlin.jvm.functions.Function0

/**
 * Runs one of several single-argument actions on [target], chosen by [selector].
 */
class SwitchInvoker(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : Function0<Any?> {
    /**
     * Returns the branch's value, or Unit for the branches that only cast or change state (4 and
     * 17).
     */
    override fun invoke(): Any? {
        // Selectors outside 0 to 28 fall to the else branch, which needs target to be an
        // Exception.
        return when (selector) {
            0 -> BrazeGeofenceManager.b(target as BrazeGeofenceManager)
            1 -> com.braze.managers.a0_2.a(target as com.braze.managers.a0_2)
            2 -> com.braze.managers.h_2.c(target as Banner)
            3 -> com.braze.managers.r_2.c(target as com.braze.models.l_2)
            4 -> {
                // Only checks the target's type. A wrong type throws; otherwise the branch yields
                // Unit.
                target as androidx.room.p_2
                Unit
            }
            // Yields target itself once it passes the TransitStop cast.
            5 -> target as TransitStop
            6 -> com.braze.push.BrazeNotificationActionUtils.a(target as com.braze.models.push.BrazeNotificationPayload.ActionButton)
            // The nullable cast lets a null target reach the helper as a null Int.
            7 -> BrazeNotificationUtils.G(target as Int?)
            8 -> BrazeNotificationUtils.Y(target as com.braze.models.push.BrazeNotificationPayload)
            9 -> (target as TripOnMapEntryPointHelper).showTripOnMap()
            10 -> {
                // Same mediator setup as selector 12 here and selector 9 of ObjectSwitchInvoker,
                // with SuggestionsCallbackFunction as the callback. A new MediatorLiveData comes
                // back on each call.
                val viewModel = target as SuggestionsViewModel
                val mediator = androidx.lifecycle.MediatorLiveData<Any?>()
                val source = viewModel.sourceLiveData.value
                val callback = SuggestionsCallbackFunction(viewModel)
                mediator.l(source, SuggestionsViewModel.FunctionObserverAdapter(callback))
                mediator
            }
            11 -> (target as StopSuggestionFragment).requireParams().stop
            12 -> {
                val viewModel = target as StopSuggestionViewModel
                val mediator = androidx.lifecycle.MediatorLiveData<Any?>()
                val source = viewModel.sourceLiveData.value
                val callback = StopSuggestionCallbackFunction(viewModel)
                mediator.l(source, StopSuggestionViewModel.FunctionObserverAdapter(callback))
                mediator
            }
            13 -> {
                // No !! is applied here, unlike selector 18, so whatever getParcelableCompat
                // returns for a missing line entry is passed back as is.
                val bundle: Bundle = (target as NavigationBenefitsDialogFragment).requireArguments()
                bundle.getParcelableCompat("line", TransitLine::class.java)
            }
            14 -> {
                val activity = target as StopArrivalsActivity
                // The cast on the next line needs the view under R.id.map_fragment to be a
                // MapFragment. The controller then gets the activity, the map, the view model and
                // the current map padding.
                val fragment: Fragment = activity.fragmentById(R.id.map_fragment)
                val mapFragment = fragment as MapFragment
                val viewModel = activity.obtainViewModel()
                val rect: Rect = activity.mapPadding
                StopArrivalsMapController(activity, mapFragment, viewModel, rect)
            }
            // Only builds a message string; nothing is thrown or logged here.
            15 -> "Taxi provider ${target as MetroEntityId} not found"
            16 -> {
                val activity = target as EnvironmentActivity
                // Fails if appProperties is not initialized yet.
                activity.appProperties
                // Returns the VIEW intent only when some installed activity resolves it, otherwise
                // null.
                val uri = Uri.parse("transitapp://developer_options")
                val viewIntent = Intent("android.intent.action.VIEW", uri)
                if (viewIntent.resolveActivity(activity.packageManager) != null) viewIntent else null
            }
            17 -> {
                // Flips the state on each call: true becomes false and false becomes true.
                val state = target as androidx.compose.runtime.MutableState<Boolean>
                state.value = !state.value
                Unit
            }
            // The !! and the cast make a missing paymentStep, or a Parcelable of another type,
            // throw.
            18 -> (target as AccountActionPaymentStepFragment).requireArguments().getParcelable<Parcelable>("paymentStep")!! as PaymentStep
            // Like selector 5, a checked cast that returns target itself, here as a Context.
            19 -> target as Context
            20 -> Url.e(target as Url)
            21 -> com.braze.models.outgoing.g_2.a(target as DeviceKey)
            // When the b field is null, y1_2.a is returned instead of calling childSerializers.
            22 -> (target as fe0.w1_2).b?.childSerializers() ?: y1_2.a
            23 -> com.braze.storage.e0_2.a(target as com.braze.storage.e0_2)
            24 -> {
                // Missing or empty formats take the else path, which uses mh.d_2.g instead of
                // building options from the array.
                val formats = (target as BarcodeScannerFragment).requireArguments().getIntArray("formats")
                val client: mh.d_2
                if (formats != null && formats.size != 0) {
                    // Combines every requested format into a single bit mask.
                    val otherFormats = formats.copyOfRange(1, formats.size)
                    // Example: formats [1, 4, 16] start from 1, then 4 and 16 are ORed in to give
                    // 21. A one-element array skips the loop and keeps formats[0].
                    var combinedFormats = formats[0]
                    for (format in otherFormats) {
                        combinedFormats = combinedFormats or format
                    }
                    val options = ih.b_2(combinedFormats)
                    Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.")
                    client = gh.h_2.c().a(mh.c_2::class.java).a(options)
                } else {
                    val scanning = gh.h_2.c().a(mh.c_2::class.java)
                    client = scanning.a(mh.d_2.g)
                }
                client
            }
            25 -> Braze.g0(target as Braze)
            26 -> BrazeUser.C(target as NotificationSubscriptionType)
            27 -> BrazeLogger.b(target as Function0<*>)
            // Builds a new DAO around the given generated database on every call.
            28 -> TransitLineGroupDaoImpl(target as GtfsDatabase_Impl)
            else -> com.braze.communication.dust.c_2.a(target as Exception)
        }
    }
}
