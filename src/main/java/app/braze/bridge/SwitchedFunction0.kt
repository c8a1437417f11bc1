/*
 * Runs one of many zero-argument actions on a single captured `target`, picked by the integer
 * `kind`. Each invoke casts `target` to the type its case needs and returns that case's result, so
 * callers get Any? and must know which type each kind yields. Most cases hand off to a static
 * helper. The rest resolve a host interface from a fragment's hierarchy, read required fragment
 * arguments, build an action handler, derive a header list or count route legs. A wrong target
 * type or a missing argument fails only when invoke runs.
 */
package app.braze.bridge

import android.app.Activity
import android.net.Uri
import android.os.Bundle

import com.appsflyer.internal.AFc1eSDK
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.managers.BrazeGeofenceManager
import com.braze.push.BrazePushReceiver
import com.braze.support.BrazeImageUtils
import com.braze.ui.BrazeWebViewClient
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.cytadex.CytadexApplication
import config.AppConfiguration
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.feature.tripplan.itineraries.ItinerariesActivity
import com.cytadex.integrity.PlayIntegrityManager
import com.cytadex.mediation.CytadexMediationAdapter

import io.ktor.http.Url

import java.io.File

import kotlin.Unit

import tripplan.actions.TripPlanActionHandler

/**
 * Cases 0 to 27 are listed, and any other kind value is sent to the else branch.
 */
class SwitchedFunction0(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return BrazeGeofenceManager.s(target as BrazeGeofenceManager)
            1 -> return com.braze.managers.f_2.b(target as com.braze.managers.d_2)
            2 -> return com.braze.managers.i0_2.a(target as List<*>)
            3 -> return (target as androidx.room.e0_2).b()
            4 -> return AFc1eSDK.a(target as AFc1eSDK)
            5 -> return BrazePushReceiver.Companion.r(target as Bundle)
            6 -> return BrazeWebViewClient.b(target as Uri)
            7 -> return BrazeInAppMessageManager.P(target as Activity)
            8 -> {
                val fragment = target as com.cytadex.app.actions.tom.StopViewQuickAction
                // Checks the target fragment first, then the parent fragment, then the activity,
                // and uses the first one that implements the host. If none does, it throws
                // ApplicationBugException.
                val callbackFragment = fragment.targetFragment as? quickaction.QuickActionHost
                    ?: fragment.parentFragment as? quickaction.QuickActionHost
                    ?: fragment.activity as? quickaction.QuickActionHost
                    ?: throw ApplicationBugException("Neither the target or parent fragments and attached activity is instance of ${quickaction.QuickActionHost::class.java.simpleName}")

                return callbackFragment.quickActionData()
            }

            9 -> return (target as TripNotificationSuggestionFragment).params.tripNotification
            10 -> {
                (target as Function0<*>).invoke()
                return Unit
            }

            11 -> {
                val activity = target as ItinerariesActivity
                // Builds a new handler on each call from the activity's bridge, context and
                // analytics manager, with the last argument left null.
                return TripPlanActionHandler(
                    activity,
                    activity.tripPlanBridge,
                    activity.tripPlanContext,
                    activity.analyticsMarketingManager,
                    null
                )
            }

            12 -> {
                // Returns a Boolean: true only when the configured application id starts with the
                // literal prefix, compared case-sensitively because ignoreCase is false.
                val applicationId = AppConfiguration.fromContext((target as PlayIntegrityManager).context, CytadexApplication::class.java).appInfo.applicationId
                return applicationId.startsWith("com.tranzmate", false)
            }

            13 -> return CytadexMediationAdapter.lazyInit(target as CytadexMediationAdapter)
            14 -> {
                val fragment = target as cancellation.CancelOrderDialogFragment
                val cancellationId = fragment.arguments?.getParcelable<TodOrderId>("cancellationId")
                // The !! throws NullPointerException when the fragment has no arguments or nothing
                // is stored under "cancellationId".
                return cancellationId!!
            }

            15 -> return Url.c(target as Url)
            16 -> {
                val fragment = target as screens.AnalyticsAwareFragment
                // Throws unless the call is on the main thread. The message names the caller from
                // stack frame index 2 of a freshly created exception, which is two frames above
                // this invoke.
                if (!android.os.Looper.getMainLooper().equals(android.os.Looper.myLooper())) {
                    val exception = IllegalStateException()
                    val stackTraceElement = exception.stackTrace[2]
                    val callerMethodSignature = stackTraceElement.className + "." + stackTraceElement.methodName
                    throw IllegalStateException("$callerMethodSignature may only be called from the main thread")
                }

                // Searches the parent-fragment chain nearest first, then falls back to the
                // activity. error() throws IllegalStateException if neither implements
                // AnalyticsRecorderOwner, and requireActivity throws if the fragment is detached.
                val callbackFragment =
                    generateSequence(fragment.parentFragment) { it.parentFragment }
                        .filterIsInstance<analytics.marketing.AnalyticsRecorderOwner>()
                        .firstOrNull()
                        ?: fragment.requireActivity() as? analytics.marketing.AnalyticsRecorderOwner
                        ?: error("${fragment.requireActivity().javaClass.simpleName} does not implement ${analytics.marketing.AnalyticsRecorderOwner::class.java.simpleName}")

                return callbackFragment
            }

            17 -> {
                val content = target as io.ktor.http.content.e_2

                // Starts a header builder, copies the content's existing headers through the
                // filter, then sets Content-Encoding from the encoder's name.
                val output = http.HeaderListBuilder(0)
                io.ktor.util.w_2.b(output, content.a.c(), com.google.maps.android.compose.l1_2(9))
                output.append("Content-Encoding", content.c.getName())

                // Appends Accept-Encoding to any existing Vary value. For example, "Origin"
                // becomes "Origin, Accept-Encoding", and an absent Vary becomes just
                // "Accept-Encoding".
                val varyValue = content.a.c().get("Vary")?.let { "$it, Accept-Encoding" } ?: "Accept-Encoding"
                output.append("Vary", varyValue)
                return output.build()
            }

            18 -> return com.braze.requests.b_2.b(target as com.braze.requests.b_2)
            19 -> {
                // The !! throws if the supplied context has no application context. The entry
                // point is then resolved from that application context.
                val context = (target as provider.EntryPointProvider).contextProvider.invoke().applicationContext!!
                val entryPoint = entrypoint.EntryPointAccess.fromContext(context, component.AppEntryPoint::class.java)
                return entryPoint.dependency()
            }

            20 -> return com.braze.requests.framework.f_2.b(target as com.braze.models.response.g_2)
            21 -> return com.braze.requests.util.b_2.a(target as com.braze.requests.util.b_2)
            22 -> return com.braze.storage.b_2.a(target as com.braze.storage.b_2)
            23 -> return BrazeActivityLifecycleCallbackListener.i(target as BrazeActivityLifecycleCallbackListener)
            24 -> return BrazeImageUtils.f(target as File)
            25 -> return gtfsdao.GtfsDaoImpl(target as GtfsDatabase_Impl)
            26 -> {
                val event = target as routes.Route
                // Matches each leg's exact runtime class against the set, so a subclass counts
                // only if its own class is listed. If two of three legs' classes are in the set,
                // the result is 2, and a route with no legs gives 0.
                return event.legs.count { data -> data::class in routes.RouteLegTypes.countedTypes }
            }

            27 -> return com.braze.communication.dust.h_2.c(target as com.braze.communication.dust.h_2)
            else -> return com.braze.triggers.managers.f_2.a(target as com.braze.triggers.actions.g_2)
        }
    }
}
