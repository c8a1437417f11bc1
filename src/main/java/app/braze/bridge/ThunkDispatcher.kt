/*
 * Runs one of 29 deferred calls, or a fallback, picked by an integer id and applied to a stored
 * target, so that one Function0 class replaces many separate lambdas. Each branch casts target to
 * the type it needs, makes one call or builds one object, and returns it; branches that only cause
 * side effects return Unit. The id-to-type pairing is implicit: constructing the object with a
 * mismatched target makes the cast in that branch throw when invoke runs. Both fields are set
 * once, and each invoke call does its work from scratch.
 */
package app.braze.bridge

import android.database.sqlite.SQLiteOpenHelper
import android.os.ConditionVariable
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import app.transit.selection.ItinerarySelectionController
import com.braze.Braze
import com.braze.enums.CardKey
import com.braze.managers.BrazeGeofenceManager
import com.braze.managers.y_2
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.braze.push.BrazeFirebaseMessagingService
import com.braze.support.BrazeImageUtils
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.views.`InAppMessageHtmlBaseView$messageWebView$7`
import com.google.firebase.messaging.RemoteMessage
import com.cytadex.app.actions.tom.TripOnMapTransitStopChooserFragment
import com.cytadex.app.cmp.CmpManager
import com.cytadex.app.cmp.CmpProviderType
import com.cytadex.app.cmp.google.GoogleCmpProvider
import com.cytadex.app.cmp.cytadex.CytadexCmpProvider
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.home.dashboard.suggestions.line.LinesFragmentParams
import com.cytadex.app.home.dashboard.suggestions.line.LinesSuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.station.StopSuggestionFragment
import com.cytadex.app.subscription.premium.packages.SubscriptionPackage
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.app.subscription.premium.packages.ads.AdFreeSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.compare.CompareOnMapSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.greenride.GreenRideSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.notifications.TripNotificationsSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.safety.SafeRideSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.tom.TripOnMapSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.traffic.TrafficOnMapSubscriptionPackage
import com.cytadex.app.subscription.premium.packages.vom.VehicleOnMapSubscriptionPackage
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.geoToTripPlanArgs
import com.cytadex.feature.tripplan.toTripPlanArgs
import com.cytadex.map.MapFragment
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.actions.AccountActionsDialog
import com.cytadex.payment.account.actions.AccountActionsThunk
import com.sanjuan.redtulum.R
import config.SubscriptionConfig
import consent.UndefinedCmpProvider
import crash.CrashReporter
import factory.HolderFactory
import lists.ListItem
import model.Holder
import safety.SafetyRegistry
import storage.AppStorage
import subscriptions.SubscriptionPackageFactory
import java.io.File
import java.util.Date
import java.util.zip.Deflater

/**
 * Runs the deferred call selected by [id] against [target].
 */
class ThunkDispatcher(@JvmField val target: Any?, @JvmField val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> BrazeGeofenceManager.u(target as BrazeGeofenceManager)
            1 -> com.braze.managers.m_2.f(target as com.braze.models.i_2)
            2 -> y_2.a(target as com.braze.models.dust.d_2)
            3 -> {
                (target as Runnable).run()
                Unit
            }
            // Only the first element is used; an empty list throws IndexOutOfBoundsException.
            4 -> ((target as List<*>)[0] as ListItem).value()
            5 -> Card.h(target as Card)
            6 -> BrazeFirebaseMessagingService.Companion.g(target as RemoteMessage)
            7 -> BrazeInAppMessageManager.m(target as IInAppMessage)
            8 -> {
                val arguments = (target as TripOnMapTransitStopChooserFragment).arguments
                // Null arguments and a missing "stopIds" list both end in the
                // IllegalStateException.
                arguments?.let { BundleExtensions.getParcelableArrayList(it, "stopIds", ServerId::class.java) }
                    ?: throw IllegalStateException("Did you called TripOnMapTransitStopChooserFragment.newInstance(...)?")
            }
            9 -> {
                val cmpManager = target as CmpManager
                val type = cmpManager.getProviderType()
                val application = cmpManager.application
                // The when covers every CmpProviderType, so a new type needs its own branch here.
                // The UNDEFINED and CYTADEX providers get a ConditionVariable that starts open, so
                // waiting on it does not block.
                when (type) {
                    CmpProviderType.UNDEFINED ->
                        UndefinedCmpProvider(application, CmpProviderType.UNDEFINED, ConditionVariable(true), null)
                    CmpProviderType.GOOGLE -> GoogleCmpProvider(application)
                    CmpProviderType.CYTADEX ->
                        CytadexCmpProvider(application, CmpProviderType.CYTADEX, ConditionVariable(true), false)
                }
            }
            10 -> {
                val arguments = (target as LinesSuggestionFragment).arguments
                // With null arguments the safe call yields null, and !! then throws; a bundle
                // lacking "params" fails the same way.
                arguments?.getParcelable<LinesFragmentParams>("params")!!
            }
            11 -> (target as StopSuggestionFragment).getParams()
            12 -> {
                (target as Function0<*>?)?.invoke()
                Unit
            }
            13 -> (target as TripPlanActivity).tripPlanCreationExtras()
            14 -> AccountActionsThunk(target as AccountActionsDialog.Listener, 0)
            15 -> {
                val holder = target as Holder
                // The holder is passed together with its own key, so the factory receives both
                // from the same object.
                HolderFactory.create(holder, holder.key)
            }
            16 -> {
                val helper = target as FrameworkSQLiteOpenHelper
                val name = helper.name
                // The database goes under noBackupFilesDir only when a name exists and the flag is
                // set. For example, "app.db" becomes the absolute path noBackupFilesDir/app.db.
                // Otherwise the name is passed unchanged, and a null name gives SQLiteOpenHelper
                // an in-memory database.
                val openHelper: SQLiteOpenHelper = if (name != null && helper.useNoBackupDirectory) {
                    val file = File(helper.context.noBackupFilesDir, name)
                    // Each call creates its own DBRefHolder, so the two open helpers never share
                    // one.
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        helper.context,
                        file.absolutePath,
                        FrameworkSQLiteOpenHelper.DBRefHolder(),
                        helper.callback,
                        helper.allowDataLossOnRecovery
                    )
                } else {
                    FrameworkSQLiteOpenHelper.OpenHelper(
                        helper.context,
                        helper.name,
                        FrameworkSQLiteOpenHelper.DBRefHolder(),
                        helper.callback,
                        helper.allowDataLossOnRecovery
                    )
                }
                // The write-ahead-logging setting is copied before the helper is returned, so it
                // applies when the database is first opened.
                openHelper.setWriteAheadLoggingEnabled(helper.writeAheadLoggingEnabled)
                openHelper
            }
            17 -> `InAppMessageHtmlBaseView$messageWebView$7`.d(target as WebView.HitTestResult)
            18 -> com.braze.models.response.g_2.a(target as com.braze.models.response.g_2)
            // Returns true while the Deflater still has compressed output left, because finished()
            // becomes true only at the end of its output.
            19 -> !(target as Deflater).finished()
            // Yields the array's values in index order.
            20 -> (target as DoubleArray).iterator()
            21 -> (target as AppStorage).get("credentials")
            22 -> com.braze.storage.e0_2.b(target as com.braze.models.response.m_2)
            23 -> com.braze.storage.p_2.a(true, target as CardKey)
            24 -> Braze.m(target as Class<*>)
            25 -> BrazeImageUtils.q(target as ImageView)
            26 -> com.braze.support.d_2.c(target as Date)
            27 -> com.braze.triggers.actions.c_2.b(target as com.braze.triggers.actions.c_2)
            28 -> {
                val factory = target as SubscriptionPackageFactory
                val packageTypes = SubscriptionConfig.getInstance().packageTypes
                // associateWith keeps the iteration order of packageTypes. The inner when has no
                // else, so it must name every SubscriptionPackageType and will not compile once a
                // new type is added. If a type appears twice, every package is still built, but
                // the map keeps only the last one.
                packageTypes.associateWith { type ->
                    val application = factory.application
                    val subscriptionPackage: SubscriptionPackage = when (type) {
                        SubscriptionPackageType.AD_FREE ->
                            AdFreeSubscriptionPackage(application, SubscriptionPackageType.AD_FREE)
                        SubscriptionPackageType.SAFE_RIDE -> {
                            val safeRide: SubscriptionPackage =
                                SafeRideSubscriptionPackage(application, SubscriptionPackageType.SAFE_RIDE)
                            // Only the SAFE_RIDE package is registered, by its key, and this
                            // happens on each invocation before the package enters the map.
                            SafetyRegistry.register(application, safeRide.key)
                            safeRide
                        }
                        SubscriptionPackageType.TRIP_ON_MAP ->
                            TripOnMapSubscriptionPackage(application, SubscriptionPackageType.TRIP_ON_MAP)
                        SubscriptionPackageType.VEHICLE_ON_MAP ->
                            VehicleOnMapSubscriptionPackage(application, SubscriptionPackageType.VEHICLE_ON_MAP)
                        SubscriptionPackageType.COMPARE_ON_MAP ->
                            CompareOnMapSubscriptionPackage(application, SubscriptionPackageType.COMPARE_ON_MAP)
                        SubscriptionPackageType.TRIP_NOTIFICATIONS ->
                            TripNotificationsSubscriptionPackage(application, SubscriptionPackageType.TRIP_NOTIFICATIONS)
                        SubscriptionPackageType.GREEN_RIDE ->
                            GreenRideSubscriptionPackage(application, SubscriptionPackageType.GREEN_RIDE)
                        SubscriptionPackageType.TRAFFIC_ON_MAP ->
                            TrafficOnMapSubscriptionPackage(application, SubscriptionPackageType.TRAFFIC_ON_MAP)
                    }
                    subscriptionPackage
                }
            }
            else -> {
                // Every id outside 0..28 lands here, including negative ones.
                val activity = target as ItineraryCompareOnMapActivity
                // If no fragment is found under R.id.map_fragment, or it is not a MapFragment, the
                // cast throws before the controller is built.
                val fragment = activity.getFragmentById(R.id.map_fragment) as MapFragment
                ItinerarySelectionController(activity, fragment)
            }
        }
    }
}
