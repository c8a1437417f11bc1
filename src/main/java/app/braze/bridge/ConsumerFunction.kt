/*
 * Bundles thirteen unrelated one-argument callbacks into a single function object. The constructor
 * stores a receiver and an integer selector, and each invoke casts both the receiver and its
 * argument to the types the chosen branch expects before doing that branch's work. Nothing is
 * checked at construction, so a kind paired with a receiver of the wrong type fails with a
 * ClassCastException only when invoke runs. Kinds 0 to 11 are explicit, and every other value,
 * negatives included, falls through to the carpool-provider branch. Most branches return Unit,
 * some return a computed value, and kind 11 returns null.
 */
package app.braze.bridge

import analytics.AnalyticsEvent
import com.braze.BrazeUser
import com.braze.enums.Gender
import com.braze.managers.BrazeGeofenceManager
import com.braze.models.IBrazeLocation
import com.braze.ui.UserJavascriptInterfaceBase
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.UiUtils
import com.cytadex.analytics.AnalyticsAttributeKey as CoreAnalyticsAttributeKey
import com.cytadex.core.analytics.model.AnalyticsContent
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.Arrival
import com.cytadex.data.arrivals.model.ArrivalCertainty
import com.cytadex.data.arrivals.model.ArrivalStatus
import com.cytadex.data.arrivals.model.ArrivalTrafficStatus
import com.cytadex.data.arrivals.model.ArrivalVehicleLocationStatus
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.itinerary.ItineraryUtils
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.domain.arrivals.AbsoluteTripTime
import com.cytadex.domain.arrivals.RelativeTripTime
import com.cytadex.domain.arrivals.TripTime
import com.cytadex.domain.arrivals.TripTimesProvider
import com.cytadex.extension.submitAnalyticsEvent
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import app.request.ErrorDialogs
import app.subscription.PlusPackagePopupLauncher
import kotlin.time.DurationUnit

/** Runs the one-argument action selected by [kind] against [target] and the given argument. */
class ConsumerFunction(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> { val o = target as BrazeGeofenceManager
                BrazeGeofenceManager.h(o, p1 as IBrazeLocation)
            }
            1 -> { val o = target as SwipeButton
                // Puts the argument on the swipe button's label view; the text may be null, and
                // the helper receives it together with the constant 4 unchanged.
                UiUtils.setTextOrVisibility(o.onTextView, p1 as CharSequence?, 4)
                Unit
            }
            2 -> { val o = target as Gender
                UserJavascriptInterfaceBase.C(o, p1 as BrazeUser)
            }
            // The argument is ignored and the function's result is discarded, so this branch
            // always yields Unit.
            3 -> { val o = target as Function0<*>
                o.invoke()
                Unit
            }
            4 -> { val o = target as androidx.compose.runtime.MutableState<Boolean>
                // Writing a Compose MutableState notifies the composables that read it, so they
                // recompose with the new boolean.
                o.setValue(p1 as Boolean)
                Unit
            }
            5 -> { val o = target as TripPlanSection.SortType
                p1 as TripPlanUserPreferences
                // The receiver is the sort type to apply; the result is a copy of the preferences
                // with only sortType replaced.
                p1.copy(sortType = o)
            }
            6 -> { val o = target as ExternalPaymentAccountActivity
                p1 as Result<*>
                // A Result is either a success or a failure, so exactly one of the two logout
                // events is submitted. Only success finishes the activity; on failure it stays
                // open.
                if (p1.isSuccess) {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.LOGOUT)
                    builder.putString(AnalyticsAttributeKey.ID, o.paymentContext)
                    builder.putBoolean(AnalyticsAttributeKey.SUCCESS, true)
                    val event = builder.build()
                    o.submitAnalyticsEvent(event)
                    o.finish()
                }
                val e = p1.exceptionOrNull()
                if (e != null) {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.LOGOUT)
                    builder.putString(AnalyticsAttributeKey.ID, o.paymentContext)
                    builder.putBoolean(AnalyticsAttributeKey.SUCCESS, false)
                    // On failure the event also carries the code ErrorDialogs derives from the
                    // exception, next to SUCCESS=false.
                    builder.putValue(AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.getErrorCode(e))
                    val event = builder.build()
                    o.submitAnalyticsEvent(event)
                }
                Unit
            }
            7 -> { val o = target as TripTimesProvider
                p1 as Arrival
                val arrivalStatus = p1.status
                val dropped = p1.dropped
                val arrivalCertainty = p1.certainty
                // The first matching rule wins: a canceled arrival is CANCELED even when it has
                // real-time data, and a dropped arrival only becomes REAL_TIME_DROPPED when it has
                // no real time.
                val tripTimeState = when {
                    arrivalStatus == ArrivalStatus.CANCELED -> TripTime.State.CANCELED
                    p1.schedule.frequency != null -> TripTime.State.FREQUENCY
                    p1.vehicleLocation?.status == ArrivalVehicleLocationStatus.OUT_OF_SHAPE -> TripTime.State.OUT_OF_SHAPE
                    p1.realTime != null ->
                        when (arrivalCertainty) {
                            // Real time with no certainty value maps to the plain REAL_TIME state.
                            null -> TripTime.State.REAL_TIME
                            ArrivalCertainty.HIGH -> TripTime.State.REAL_TIME_HIGH
                            ArrivalCertainty.MEDIUM -> TripTime.State.REAL_TIME_MEDIUM
                            ArrivalCertainty.LOW -> TripTime.State.REAL_TIME_LOW
                        }
                    dropped -> TripTime.State.REAL_TIME_DROPPED
                    p1.statistical != null -> TripTime.State.STATISTICAL
                    else -> TripTime.State.STATIC
                }
                // The delay flag is set only for medium or heavy traffic; every other traffic
                // status leaves it false.
                val showTrafficDelay = p1.trafficStatus == ArrivalTrafficStatus.MEDIUM_TRAFFIC || p1.trafficStatus == ArrivalTrafficStatus.HEAVY_TRAFFIC
                // Duration.toLong(MINUTES) rounds toward zero, so a 90-second gap becomes 1 and a
                // 50-second gap becomes 0.
                val minutesToArrival = UtcTime.durationBetween(p1.arrivalTime(), kd0.d_2.a.now().b()).toLong(DurationUnit.MINUTES)
                // Both ends of the window are inclusive. With a window of 0..30, 12 minutes gives
                // RelativeTripTime(12), 45 gives an absolute time, and a dropped arrival at 12 is
                // absolute too. A gap of exactly 0 is always relative, whatever the window or the
                // dropped flag.
                val timeWindow = o.timeWindow
                // Arrivals within the time window are shown relative to now, others at their absolute time.
                if (minutesToArrival == 0L) RelativeTripTime(0, tripTimeState, showTrafficDelay) else if (!dropped && minutesToArrival <= timeWindow.last && timeWindow.first <= minutesToArrival) RelativeTripTime(minutesToArrival, tripTimeState, showTrafficDelay) else AbsoluteTripTime(p1.arrivalTime(), tripTimeState, showTrafficDelay)
            }
            8 -> { val o = target as fe0.q1_2<*>
                p1 as de0.a_2
                p1.b = o.b
                Unit
            }
            9 -> { val o = target as kotlin.text.`g_2$a`
                o.d(p1 as Int)
            }
            10 -> { val o = target as kotlinx.serialization.json.internal.f_2
                p1 as ge0.i_2
                // last() throws when the target's a is empty, and the cast fails if its final
                // entry is not a String.
                concurrency.Y(p1, o.a.last() as String)
                Unit
            }
            11 -> { val o = target as CytadexActivity
                p1 as PlusPackagePopupLauncher
                // The popup launcher shows its dialog over this activity. Unlike the neighbouring
                // branches, this one returns null rather than Unit.
                p1.showDialog(o)
                null
            }
            else -> { val o = target as CarpoolProvider
                p1 as AnalyticsContent.Builder
                // Any unlisted kind ends here, so its target must be a CarpoolProvider. The SOURCE
                // attribute is set to the name of the provider type that ItineraryUtils derives.
                p1.putString(CoreAnalyticsAttributeKey.SOURCE, ItineraryUtils.getProviderType(o).name)
                Unit
            }
        }
    }
}
