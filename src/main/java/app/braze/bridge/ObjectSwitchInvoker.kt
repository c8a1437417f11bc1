/*
 * Packs one target object and an integer selector into a no-argument function, so that one of 30
 * fixed actions can be deferred and run later through invoke. invoke casts target to the type that
 * the selected branch expects. It then passes target to a helper, builds a value object from it,
 * or runs a short inline job. If target has the wrong type for the chosen selector, a
 * ClassCastException is thrown only when invoke runs, not at construction. The instance holds no
 * mutable state of its own, so the same invoker can be run more than once.
 */
package app.braze.bridge

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.os.Parcelable
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase

import com.braze.Braze
import com.braze.events.BrazeUserChangeEvent
import com.braze.managers.BrazeGeofenceManager
import com.braze.managers.y_2
import com.braze.models.IBrazeLocation
import com.braze.models.cards.Card
import com.braze.support.BrazeImageUtils
import com.braze.ui.actions.UriAction
import com.braze.ui.actions.brazeactions.steps.StepData
import com.google.android.gms.tasks.Task
import com.cytadex.app.actions.notifications.NotificationStopAndLines
import com.cytadex.app.actions.tom.LineViewQuickAction
import com.cytadex.app.actions.tom.ServerIdPair
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.compare.ItineraryCompareOnMapActivity.ItineraryRealTimeListener
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryCallbackFunction
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryRouteSuggestionViewModel
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryRouteSuggestionViewModel.FunctionObserverAdapter
import com.cytadex.app.home.dashboard.suggestions.itinerary.LatestRouteItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.core.model.image.ViewImage
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.actions.AccountActionOptionSelectionStepFragment
import com.cytadex.payment.account.actions.model.OptionSelectionStep

import converters.PolylineConverter

import fe0.x1_2

import app.clicks3.LineStopsAdapter

import providers.LineProvider
import providers.StopProvider

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.zip.Deflater

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Runs one of several single-argument actions on [target], chosen by [selector].
 */
class ObjectSwitchInvoker(
    @JvmField val target: Any?,
    @JvmField val selector: Int
) : Function0<Any?> {
    /**
     * Returns the branch's result: a helper's value, a new object, null when required data is
     * missing, or Unit for the branches that only act (5 and 19).
     */
    override fun invoke(): Any? {
        // Selectors 0 to 28 have explicit branches. Any other value, negatives included, reaches
        // the else branch, which needs target to be a RoomDatabase and passes the
        // PolylineConverter class to its o method.
        return when (selector) {
            0 -> BrazeGeofenceManager.d(target as ArrayList<*>)
            1 -> com.braze.managers.b0_2.a(target as Task<*>)
            2 -> com.braze.managers.h_2.a(target as BrazeUserChangeEvent)
            3 -> com.braze.managers.k_2.b(target as IBrazeLocation)
            4 -> y_2.b(target as com.braze.models.dust.e_2)
            5 -> {
                // Clears scheduled work in a fixed order: the SDK-gated cancelAll, then each job
                // the platform scheduler lists is cancelled by id, then the database call, then
                // the final helper with the work manager's b and e fields.
                val workManager = target as androidx.work.impl.h0_2
                val database: WorkDatabase = workManager.c
                val context: Context = workManager.a
                // The extra cancelAll step runs only from SDK 34 up; older devices go straight to
                // the scheduler listing.
                if (Build.VERSION.SDK_INT >= 34) {
                    t5.b_2.b(context).cancelAll()
                }
                // The service is looked up by string name. A null result makes the non-null cast
                // throw.
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                // The listing may be null or empty, and both cases skip the cancellation loop.
                val jobs = t5.d_2.d(context, jobScheduler) as ArrayList<JobInfo>?
                if (jobs != null && !jobs.isEmpty()) {
                    for (info in jobs) {
                        t5.d_2.c(jobScheduler, info.id)
                    }
                }
                // Runs only after every listed job has been cancelled by id.
                database.E().n()
                androidx.work.impl.t_2.b(workManager.b, database, workManager.e)
                // This branch only acts, so it yields Unit.
                Unit
            }
            6 -> Card.f(target as Card)
            7 -> {
                // Yields a NotificationStopAndLines with the adapter's stop and a one-element list
                // holding its line, or null when there is no stop. The line is wrapped without a
                // null check.
                val adapter = target as LineStopsAdapter
                val stop = adapter.stop
                val line = adapter.line
                if (stop != null) {
                    NotificationStopAndLines(stop, Collections.singletonList(line))
                } else {
                    null
                }
            }
            8 -> {
                // Searches for a StopProvider in fixed order: target fragment, then parent
                // fragment, then hosting activity. The first match wins, and if none match an
                // ApplicationBugException is thrown.
                val fragment: Fragment = target as LineViewQuickAction
                val targetFragment = fragment.targetFragment
                var stopProvider = targetFragment as? StopProvider
                if (stopProvider == null) {
                    val parentFragment = fragment.parentFragment
                    stopProvider = parentFragment as? StopProvider
                    if (stopProvider == null) {
                        val activity = fragment.activity
                        stopProvider = activity as? StopProvider
                        if (stopProvider == null) {
                            throw ApplicationBugException(
                                "Neither the target or parent fragments and attached activity is instance of " +
                                    StopProvider::class.java.simpleName
                            )
                        }
                    }
                }
                // A missing stop, or a stop without a server id, leaves result null and skips the
                // line search. So a missing LineProvider only throws when a stop id exists.
                val stopId: ServerId? = stopProvider.provideStop()?.serverId
                var result: Any? = null
                if (stopId != null) {
                    // Repeats the same three-step search, this time for LineProvider.
                    val targetFragment1 = fragment.targetFragment
                    var lineProvider = targetFragment1 as? LineProvider
                    if (lineProvider == null) {
                        val parentFragment = fragment.parentFragment
                        lineProvider = parentFragment as? LineProvider
                        if (lineProvider == null) {
                            val activity = fragment.activity
                            lineProvider = activity as? LineProvider
                            if (lineProvider == null) {
                                throw ApplicationBugException(
                                    "Neither the target or parent fragments and attached activity is instance of " +
                                        LineProvider::class.java.simpleName
                                )
                            }
                        }
                    }
                    val lineId: ServerId? = lineProvider.provideLine()?.serverId
                    // Example: a stop id is present but provideLine returns null, so the branch
                    // yields null rather than a half-filled pair.
                    if (lineId != null) {
                        result = ServerIdPair(stopId, lineId)
                    }
                }
                result
            }
            9 -> {
                // Builds a new MediatorLiveData on each call. The view model's current source
                // value and an adapter around ItineraryCallbackFunction (built with 0) are passed
                // to its l method.
                val viewModel = target as ItineraryRouteSuggestionViewModel
                val mediator = androidx.lifecycle.MediatorLiveData<Any?>()
                // Reads value, not the holder itself, so the source handed on is whatever the view
                // model holds at call time.
                val source = viewModel.sourceLiveData.value
                val callback = ItineraryCallbackFunction(viewModel, 0)
                mediator.l(source, FunctionObserverAdapter(callback))
                mediator
            }
            // The !! throws NullPointerException when the fragment has no arguments or no params
            // entry.
            10 -> (target as LatestRouteItinerarySuggestionFragment).arguments
                ?.getParcelableCompat("params", ItineraryFragmentParams::class.java)!!
            // Unlike selector 8, stop and line come from requireStop and requireLine, so there is
            // no null path and a pair is built whenever those calls return.
            11 -> {
                val fragment = target as TripNotificationSuggestionFragment
                val stopId: ServerId = fragment.requireStop().serverId
                val lineId: ServerId = fragment.requireLine().serverId
                ServerIdPair(stopId, lineId)
            }
            12 -> ViewImage.createImage(target as ViewImage)
            // Requires arguments and a selectionStep entry. The untyped Parcelable is then cast,
            // so a different Parcelable type throws ClassCastException.
            13 -> (target as AccountActionOptionSelectionStepFragment).requireArguments()
                .getParcelable<Parcelable>("selectionStep")!! as OptionSelectionStep
            14 -> {
                val descriptor = target as fe0.w1_2
                x1_2.a(descriptor, (descriptor.k as fa0.h_2<*>).value as Array<de0.f_2>)
            }
            // Yields true while the Deflater's input buffer still holds data, and false once it
            // needs more input.
            15 -> !(target as Deflater).needsInput()
            // Returns target unchanged, with no cast or check.
            16 -> target
            17 -> kotlin.jvm.internal.c_2.a(target as Array<Any?>)
            18 -> Braze.t(target as File)
            // Sets the state to true unconditionally, unlike the toggle in SwitchInvoker selector
            // 17. Repeated calls leave it true.
            19 -> {
                (target as androidx.compose.runtime.MutableState<Boolean>).value = true
                Unit
            }
            20 -> BrazeImageUtils.m(target as Exception)
            21 -> BrazeImageUtils.l(target as ImageView)
            22 -> com.braze.communication.b_2.a(target as com.braze.requests.util.c_2)
            23 -> com.braze.communication.dust.g_2.a(target as Ref.ObjectRef<*>)
            24 -> com.braze.triggers.managers.f_2.d(target as com.braze.triggers.actions.a_2)
            // Only constructs the listener around the activity; this branch registers it nowhere.
            25 -> ItineraryRealTimeListener(target as ItineraryCompareOnMapActivity)
            26 -> com.braze.dispatch.f_2.d(target as com.braze.dispatch.f_2)
            27 -> UriAction.e(target as UriAction)
            28 -> StepData.c(target as StepData)
            else -> (target as RoomDatabase).o(PolylineConverter::class)
        }
    }
}
