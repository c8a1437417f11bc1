/*
 * Runs one of twenty-one small callbacks behind a single Function1, chosen by the integer kind
 * passed at construction. Each instance holds the kind in a and one captured value in b, and both
 * stay fixed. Each call of invoke casts b and the argument p1 to the types that branch expects,
 * then calls into them. A kind that does not match what b and p1 hold fails at the first cast. One
 * branch builds a y_2 with kind 3 as its activity callback, so the two classes work together
 * there.
 */
package androidx.room

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.layout.z0_2
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.preferences.SharedPreferencesMigrationKt
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import analytics.AnalyticsEvent
import com.google.firebase.datastorage.JavaDataStorage
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.saferide.FreemiumShareCallback
import com.cytadex.app.actions.saferide.SafeRideButtonFragment
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.data.gtfs.collection.GtfsIdsCollectionBuilder
import com.cytadex.data.tripplan.history.local.LocalTripHistory
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDataCollector
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.extension.hideProgress
import com.cytadex.home.lines.search.SearchLineItem
import com.cytadex.itinerary.model.leg.CarLeg
import com.cytadex.metroentities.MetroEntitiesIndex
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.wallet.widget.MyWalletViewModel
import com.cytadex.request.UserRequestError
import com.cytadex.ticketing.ticket.TicketDisputeActivity
import com.cytadex.ticketing.ticket.cancel.TicketCancellationActivity

import datastores.DataStoreRegistry
import app.request.ErrorDialogs
import featureaccess.FeatureResolutions

import fe0.l2_2

import io.ktor.client.HttpClient

import itineraries.TripItinerary
import legs.BicycleLeg
import legs.BicycleRentalLeg
import legs.CarpoolLeg
import legs.DriveLeg
import legs.EventLeg
import legs.LineWaitLeg
import legs.MultiLineLeg
import legs.MultiLineWaitLeg
import legs.PathwayLeg
import legs.ScooterLeg
import legs.TaxiLeg
import legs.TransitLineLeg
import legs.WalkLeg
import logging.Logger
import payreadiness.PayReadinessChecker
import payreadiness.ReadyToPayResultTask
import com.sanjuan.redtulum.R
import usage.DailyUsageTracker

import java.io.File

import kotlin.NoWhenBranchMatchedException

/**
 * Kinds 0 to 19 each have their own branch, and any other kind, negative or larger, falls through
 * to the DataStoreRegistry check at the end.
 */
class x_2(captured: Any?, kind: Int) : Function1<Any?, Any?> {
    /**
     * The selector read by invoke on every call, so one instance always runs the same branch.
     */
    @JvmField
    val a: Int = kind

    /**
     * The value captured at construction. Each branch casts it to its own type, and some branches,
     * such as kind 16 and 9, use it without touching p1.
     */
    @JvmField
    val b: Any? = captured

    // The third argument is not used.
    constructor(kind: Int, captured: Any?, unused: Any?) : this(captured, kind)

    /**
     * The return value depends on the branch. Most return Unit, some return a computed value
     * (kinds 4, 5, 10, 16 and the final branch), and kind 17 returns null.
     */
    override fun invoke(p1: Any?): Any? {
        return when (a) {
            0 -> {
                // Whatever database.g returns for this config is passed back as the callback's
                // result.
                val database = b as RoomDatabase
                val config = p1 as h_2
                database.g(config)
            }
            1 -> {
                val serializer = b as be0.g_2
                val builder = p1 as de0.a_2
                ce0.a_2.d(kotlin.jvm.internal.v_2.a)
                // Adds the "type" element first and the "value" element second, so the built
                // descriptor has them at positions 0 and 1 in that order.
                de0.a_2.a(builder, "type", l2_2.b)
                // The element's name is built from serializer.a.q() wrapped in
                // "kotlinx.serialization.Polymorphic<...>", so the name depends on what q returns
                // for that serializer.
                de0.a_2.a(
                    builder, "value",
                    de0.j_2.d(
                        "kotlinx.serialization.Polymorphic<" + serializer.a.q() + ">", de0.k_2.a_2.a,
                        emptyArray<de0.f_2>()
                    )
                )
                builder.b = serializer.b
                Unit
            }
            2 -> {
                val storage = b as JavaDataStorage
                val context = p1 as Context
                // The shared-preferences file name comes from the captured storage, and the
                // migration reads from that file in the given context.
                val sharedPreferencesName = storage.a
                val keysToMigrate = SharedPreferencesMigrationKt.a
                kotlin.collections.r_2.c(
                    SharedPreferencesMigration(
                        context, sharedPreferencesName,
                        SharedPreferencesMigrationKt.b(keysToMigrate), SharedPreferencesMigrationKt.a()
                    )
                )
            }
            3 -> {
                val fragment = b as SafeRideButtonFragment
                val resolved = p1 as FeatureResult.Resolved
                val cytadexActivity = fragment.cytadexActivity
                // With no activity attached to the fragment, the feature result is ignored and
                // nothing is shown.
                if (cytadexActivity != null) {
                    // The second argument is a y_2 with kind 3, which shows the subscription's
                    // dialog on this same activity.
                    FeatureResolutions.resolve(
                        resolved.resolution, y_2(cytadexActivity, 3),
                        FreemiumShareCallback(cytadexActivity, fragment)
                    )
                }
                Unit
            }
            4 -> {
                val index = b as MetroEntitiesIndex
                val stopId = p1 as ServerId
                index.findStop(stopId)
            }
            5 -> {
                val map = b as Map<*, *>
                val id = p1 as ServerId
                // A missing id gives null, because Map.get returns null for absent keys and the
                // cast allows null.
                map[id] as SearchLineItem?
            }
            6 -> {
                val activity = b as StopArrivalsActivity
                val time = p1 as Long
                // Only the selected time is pushed. The value is taken as a non-null Long, so a
                // null p1 fails at the cast.
                activity.selectedTimeState.update(time)
                Unit
            }
            7 -> {
                val itinerary = b as TripItinerary
                val collector = p1 as GtfsIdsCollectionBuilder
                // Legs are visited in itinerary order, and every id found is added to the same
                // collector. An itinerary with no legs adds nothing.
                for (leg in itinerary.legs) {
                    // Kotlin tests these type checks top to bottom and takes the first one that
                    // matches. Any leg type not listed reaches the else branch and throws
                    // NoWhenBranchMatchedException, which stops the walk partway through.
                    when (leg) {
                        is WalkLeg -> ItineraryDataCollector.collectJourney(leg.journey, collector)
                        is BicycleRentalLeg -> {
                            ItineraryDataCollector.collectJourney(leg.journey, collector)
                            // Origin dock ids are added before destination dock ids, and all of
                            // them go into bicycleStopIds rather than the transit stop ids.
                            for (id in leg.originDockIds) {
                                collector.addId(collector.bicycleStopIds, id)
                            }
                            for (id in leg.destinationDockIds) {
                                collector.addId(collector.bicycleStopIds, id)
                            }
                        }
                        is BicycleLeg -> ItineraryDataCollector.collectJourney(leg.journey, collector)
                        is TaxiLeg -> {
                            ItineraryDataCollector.collectLocation(leg.origin, collector)
                            ItineraryDataCollector.collectLocation(leg.destination, collector)
                        }
                        is DriveLeg -> ItineraryDataCollector.collectJourney(leg.journey, collector)
                        is MultiLineLeg -> {
                            for (transitLeg in leg.legs) {
                                ItineraryDataCollector.collectTransitLineLeg(transitLeg, collector)
                            }
                        }
                        is PathwayLeg -> {
                            collector.addTransitStopId(leg.originStopId)
                            collector.addTransitStopId(leg.destinationStopId)
                        }
                        is ScooterLeg -> ItineraryDataCollector.collectJourney(leg.journey, collector)
                        is TransitLineLeg -> ItineraryDataCollector.collectTransitLineLeg(leg, collector)
                        is MultiLineWaitLeg -> {
                            // Each sub-leg gives one line id plus its origin and destination
                            // stops, the same three ids the single LineWaitLeg branch adds.
                            for (waitLeg in leg.legs) {
                                collector.addId(collector.transitLineIds, waitLeg.lineId)
                                collector.addTransitStopId(waitLeg.originStopId)
                                collector.addTransitStopId(waitLeg.destinationStopId)
                            }
                        }
                        is CarpoolLeg -> ItineraryDataCollector.collectLocation(leg.location, collector)
                        is LineWaitLeg -> {
                            collector.addId(collector.transitLineIds, leg.lineId)
                            collector.addTransitStopId(leg.originStopId)
                            collector.addTransitStopId(leg.destinationStopId)
                        }
                        is EventLeg -> ItineraryDataCollector.collectJourney(leg.journey, collector)
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                Unit
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val function = b as Function1<Boolean, Any?>
                // p1 must be a non-null Boolean. Whatever the wrapped function returns is dropped,
                // and Unit is returned instead.
                function.invoke(p1 as Boolean)
                Unit
            }
            9 -> {
                val function = b as Function0<*>
                // The zero-argument function runs and its result is thrown away. Compare y_2 kind
                // 0, which returns that result.
                function.invoke()
                Unit
            }
            10 -> {
                val maxResultsCount = b as Int?
                val preferences = p1 as TripPlanUserPreferences
                // A null captured count is copied through as null, so this can clear
                // maxResultsCount as well as set it. All other preference fields are kept.
                preferences.copy(maxResultsCount = maxResultsCount)
            }
            11 -> {
                val model = b as MyWalletViewModel
                // p1 is stored as it is, null included, with no check for an empty list.
                model.futureWalletItems.value = p1 as List<Nothing>?
                Unit
            }
            12 -> {
                val activity = b as TicketDisputeActivity
                val account = p1 as PaymentAccount?
                val emailEditText = activity.emailEditText
                var email: String? = null
                // email stays null when there is no account or the account has no personal
                // details, and that null is what gets passed to setText.
                if (account != null) {
                    val personalDetails = account.personalDetails
                    if (personalDetails != null) {
                        email = personalDetails.email
                    }
                }
                emailEditText.setText(email)
                Unit
            }
            13 -> {
                val activity = b as TicketCancellationActivity
                // A null p1 means the cancellation succeeded, and any throwable means it failed.
                val error = p1 as Throwable?
                activity.hideProgress()
                val analyticsSender = activity.analyticsSender
                if (error == null) {
                    val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CANCEL_TICKET_SUCCESS).build()
                    analyticsSender.addEvent(event)
                    // Toast duration 0 is Toast.LENGTH_SHORT. The activity finishes right after
                    // the toast is shown.
                    Toast.makeText(activity, R.string.ticket_cancel_ticket_success, 0).show()
                    activity.finish()
                } else {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CANCEL_TICKET_FAILURE)
                    // The failure event records error.message, which may be null for throwables
                    // created without a message.
                    builder.putString(AnalyticsAttributeKey.ERROR_MESSAGE, error.message)
                    val event = builder.build()
                    analyticsSender.addEvent(event)
                    // A UserRequestError picks the close-screen variant. The same string is used
                    // both as the dialog's id and as its fragment tag.
                    val closeScreen = error is UserRequestError
                    val dialog = ErrorDialogs.create(
                        activity,
                        if (closeScreen) "TICKET_CANCELLATION_ERROR_CLOSE_SCREEN" else "TICKET_CANCELLATION_ERROR",
                        error
                    )
                    dialog.show(
                        activity.supportFragmentManager,
                        if (closeScreen) "TICKET_CANCELLATION_ERROR_CLOSE_SCREEN" else "TICKET_CANCELLATION_ERROR"
                    )
                }
                Unit
            }
            14 -> {
                val placeable = b as z0_2
                val scope = p1 as z0_2.a_2
                // Places at x 0 and y equal to minus half of placeable.b. For example, b = 40
                // gives y = -20.
                z0_2.a_2.f(scope, placeable, 0, -placeable.b / 2)
                Unit
            }
            15 -> {
                val client = b as HttpClient
                // Only a non-null throwable triggers the call on client.j. A null p1 leaves the
                // client untouched and just returns Unit.
                if (p1 as Throwable? != null) {
                    client.j.a(io.ktor.client.utils.a_2.e)
                }
                Unit
            }
            // Returns the captured history unchanged and ignores p1.
            16 -> b as LocalTripHistory
            17 -> {
                val tracker = b as DailyUsageTracker
                val preferences = p1 as MutablePreferences
                val countKey = DailyUsageTracker.TODAY_COUNT_KEY
                // Set-valued keys keep only today's entry (or are dropped); the count of kept keys is stored.
                var count = 0L
                // Entries whose values are not sets, such as the count itself, are skipped here.
                // The current day is worked out again for each set entry.
                for (entry in preferences.a().entries) {
                    if (entry.value is Set<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val key = entry.key as Preferences.Key<Set<String>>
                        val days = entry.value as Set<*>
                        val today = tracker.formatDay(System.currentTimeMillis())
                        // Example: with three set keys, of which two contain today, those two are
                        // rewritten to hold only today and the third goes to e, so count ends at
                        // 2.
                        if (days.contains(today)) {
                            preferences.f(key, java.util.Set.of(today))
                            count += 1L
                            continue
                        }
                        preferences.e(key)
                    }
                }
                // A count of zero goes to e on the count key instead of storing 0 under it.
                if (count == 0L) {
                    preferences.e(countKey)
                } else {
                    preferences.f(countKey, count)
                }
                null
            }
            18 -> {
                val checker = b as PayReadinessChecker
                // A null result is treated the same as false, meaning not ready to pay.
                val isReady = (p1 as Boolean?) == true
                Logger.debug(checker.tag, "onIsReadyToPayResult()")
                // The result is handed to the UI thread of the provider's current activity,
                // because it is posted rather than handled on the calling thread.
                checker.activityProvider.getActivity().runOnUiThread(ReadyToPayResultTask(checker, isReady))
                Unit
            }
            19 -> {
                val leg = b as CarLeg
                val holder = p1 as ItineraryLegsView.LegViewHolder
                // The leg captured when this callback was made is passed to whichever holder
                // invokes it.
                holder.onRideSelected(leg)
                Unit
            }
            else -> {
                // Reached for every kind outside 0 to 19.
                val registry = b as DataStoreRegistry
                val file = p1 as File
                // Only the file's name is looked up, not its path, so two files with the same name
                // in different folders give the same answer.
                registry.stores.containsKey(file.name)
            }
        }
    }
}
