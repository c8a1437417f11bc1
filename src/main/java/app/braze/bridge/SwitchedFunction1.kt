/*
 * Follows the same pattern as the other switched functions: one captured `target` and an integer
 * `kind`, whose invoke runs the matching case and returns its result as Any?. Most cases forward
 * the cast target to a static helper. Others clear a field, reset a Compose state flag, read
 * required fragment arguments, find a host for a fragment, assemble an HTTP engine coroutine
 * context or total route leg durations. Kinds outside 0 to 28 reach the else branch, and a
 * mismatched target type throws ClassCastException.
 */
package app.braze.bridge

import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.fragment.app.Fragment

import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.models.inappmessage.IInAppMessage
import com.braze.push.BrazePushReceiver
import com.braze.support.ValidationUtils
import com.braze.ui.contentcards.ContentCardsFragment
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.notifications.NotificationFragmentParams
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.data.gtfs.database.GtfsDatabase_Impl
import com.cytadex.feature.settings.metro.MetroSelectionViewModel

import io.ktor.http.Url

import java.io.File

import kotlin.Unit
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.text.StringsKt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.b2_2

class SwitchedFunction1(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return com.braze.managers.f_2.a(target as com.braze.managers.d_2)
            1 -> return com.braze.managers.m_2.c(target as com.braze.managers.m_2)
            2 -> return com.braze.managers.r_2.a(target as com.braze.managers.r_2)
            3 -> return com.braze.managers.r_2.b(target as com.braze.models.l_2)
            4 -> {
                val obj = target as androidx.lifecycle.f_2
                // Clears the `m` field on the target and returns Unit.
                obj.m = null
                return Unit
            }

            5 -> return BrazePushReceiver.Companion.n(target as Intent)
            6 -> return ContentCardsFragment.z1(target as ContentCardsUpdatedEvent)
            7 -> return BrazeInAppMessageManager.E(target as IInAppMessage)
            // The cast is to a nullable Int, so a null target is accepted here.
            8 -> return BrazeInAppMessageManager.a0(target as Int?)
            9 -> {
                val fragment = target as ItinerarySuggestionFragment
                return ItinerarySuggestionFragment.SuggestionPresenter(fragment, fragment.requireContext())
            }

            10 -> {
                val fragment = target as TripNotificationSuggestionFragment
                // checkNotNull throws IllegalStateException with this message when the arguments
                // or the "params" entry are missing.
                return checkNotNull(fragment.arguments?.getParcelable<NotificationFragmentParams>("params")) {
                    "Did you called TripNotificationSuggestionFragment.newInstance(...)?"
                }
            }

            11 -> {
                return (target as config.KeyValueConfig).lookup("metro_twitter_feeds")
            }

            12 -> {
                val fragment = target as Fragment
                support.CallChecks.verify(1)
                // Searches parent fragments nearest first and then the activity for a ScreenHost.
                // error() throws IllegalStateException if none is found.
                val callbackFragment =
                    generateSequence(fragment.parentFragment) { it.parentFragment }
                        .filterIsInstance<host.ScreenHost>()
                        .firstOrNull()
                        ?: fragment.requireActivity() as? host.ScreenHost
                        ?: error(
                            "${fragment.requireActivity().javaClass.simpleName} does not implement ${host.ScreenHost::class.java.simpleName}"
                        )

                return callbackFragment
            }

            13 -> {
                @Suppress("UNCHECKED_CAST")
                (target as MutableState<Boolean>).value = false
                return Unit
            }
            // The query state's value must be a String, or the cast fails.
            14 -> return StringsKt.i0(((target as MetroSelectionViewModel).queryState as MutableState<*>).getValue() as String).toString()
            15 -> return Url.a(target as Url)
            16 -> {
                val engine = target as io.ktor.client.engine.b_2
                // Combines several context elements with the engine's dispatcher value and an
                // element built from "ktor-okhttp-context". With plus, an element on the right
                // replaces an earlier element that has the same key.
                return CoroutineContext.Element.a_2.d(b2_2(null), io.ktor.util.i_2(kotlinx.coroutines.c0_2.a_2.a))
                    .plus(engine.a.getValue() as kotlinx.coroutines.b0_2)
                    .plus(kotlinx.coroutines.e0_2("ktor-okhttp-context"))
            }

            17 -> return androidx.compose.runtime.g_2.a((target as io.ktor.http.content.i_2.a_2).d())
            18 -> return com.braze.requests.w_2.a(target as com.braze.models.response.d_2)
            19 -> return com.braze.requests.framework.b_2.a(target as com.braze.requests.framework.h_2)
            20 -> return com.braze.requests.framework.e_2.a(target as com.braze.requests.framework.g_2)
            21 -> {
                return Braze.s1(target as Braze)
            }

            22 -> return Braze.l(target as Throwable)
            23 -> return BrazeActivityLifecycleCallbackListener.g(target as BrazeActivityLifecycleCallbackListener)
            24 -> return ValidationUtils.e(target as ObjectRef<*>)
            25 -> return gtfsstore.GtfsStoreImpl(target as GtfsDatabase_Impl)
            26 -> return com.braze.triggers.actions.f_2.a(target as com.braze.triggers.actions.f_2)
            27 -> {
                val event = target as routes.Route
                // Sums the durations of timed legs only, starting from zero milliseconds. Legs of
                // 5 and 12 minutes give 17 minutes, and a route with no timed legs gives zero.
                return event.legs.filterIsInstance<routelegs.TimedLeg>()
                    .fold(0.toDuration(DurationUnit.MILLISECONDS)) { total, leg -> total + leg.timing.duration }
            }

            28 -> return com.braze.triggers.managers.a_2.b(target as File)

            else -> return com.braze.triggers.managers.f_2.c(target as com.braze.triggers.events.b_2)
        }
    }
}
