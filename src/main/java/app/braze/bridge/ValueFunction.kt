/*
 * Collects twenty-nine value-producing lambdas into one function object. The constructor stores a
 * receiver and an integer selector, and each invoke casts the receiver to the type the chosen
 * branch expects and returns that branch's result. A receiver of the wrong type for its kind fails
 * only when invoke runs. Most branches forward the receiver to a single static helper. The rest
 * read fragment arguments, open shared preferences, trim a list of text segments or build the dark
 * theme colour pair. Kinds 0 to 27 are explicit, and every other value reads a string resource
 * from the contact fragment.
 */
package app.braze.bridge

import com.sanjuan.redtulum.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebView
import com.braze.Braze
import com.braze.events.BrazeUserChangeEvent
import com.braze.managers.BrazeGeofenceManager
import com.braze.models.cards.Card
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazeNotificationActionUtils
import com.braze.push.BrazeNotificationFactory
import com.braze.push.BrazePushReceiver
import com.braze.ui.actions.UriAction
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.views.`InAppMessageHtmlBaseView$messageWebView$7`
import com.cytadex.app.actions.notifications.TripNotificationsChooserFragment
import com.cytadex.core.analytics.extension.activityAnalytics
import com.cytadex.core.common.util.AnalyticsStreamCounter
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesActivity
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesViewModel
import app.focus.FirstNameContactFragment
import org.json.JSONArray
import org.json.JSONObject
import app.theme.CytadexThemeSpec
import app.theme.toMaterialColorScheme
import app.theme.toCytadexColors

/** Produces the value selected by [kind] from [target]. */
class ValueFunction(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> { val o = target as BrazeGeofenceManager
                BrazeGeofenceManager.w(o)
            }
            1 -> { val o = target as com.braze.managers.h_2
                com.braze.managers.h_2.a(o)
            }
            2 -> { val o = target as com.braze.events.internal.t_2
                com.braze.managers.s0_2.a(o)
            }
            3 -> { val o = target as List<*>
                com.braze.managers.z_2.a(o)
            }
            4 -> { val o = target as androidx.room.g_2.a_2
                // ":memory:" is SQLite's name for an in-memory database, so whatever this call
                // opens is not backed by a file.
                o.a(":memory:")
            }
            5 -> { val o = target as Card
                Card.i(o)
            }
            6 -> { val o = target as Bundle
                BrazeNotificationActionUtils.h(o)
            }
            7 -> { val o = target as BrazeNotificationPayload
                BrazeNotificationFactory.Companion.a(o)
            }
            8 -> { val o = target as Intent
                BrazePushReceiver.Companion.u(o)
            }
            9 -> { val o = target as BrazeUserChangeEvent
                BrazeInAppMessageManager.A(o)
            }
            10 -> { val o = target as com.google.firebase.sessions.w0_2
                o.next().toString()
            }
            11 -> { val o = target as TripNotificationsChooserFragment
                // Missing arguments and a missing "lineIds" entry both raise IllegalStateException
                // through error(), and the list is returned as stored.
                o.arguments?.getParcelableArrayList<Parcelable>( "lineIds" )  ?: error("Did you called TripNotificationsChooserFragment.newInstance(...)?")
            }
            12 -> { val o = target as AnalyticsStreamCounter
                // Mode 0 is Context.MODE_PRIVATE. Android hands back the same preferences instance
                // for a given file name within a process, so repeated calls share the
                // "sequence_ids" store.
                o.context.getSharedPreferences("sequence_ids", 0)
            }
            13 -> { val o = target as Function0<*>?
                o?.invoke()
                Unit
            }
            14 -> { val o = target as TripPlanPreferencesActivity
                // The view model's value is cast on each call; a value of another type fails here
                // before any analytics object is built.
                o.activityAnalytics(TripPlanPreferencesActivity.TripPlanPreferencesAnalytics(o, o.viewModel.value as TripPlanPreferencesViewModel))
            }
            15 -> { val o = target as ArrayList<*>
                // Drops an empty first segment (when more follow) and an empty last segment.
                if (o.isEmpty()) emptyList<Any?>()
                else o.subList(
                    if ((o.first() as CharSequence).length == 0 && o.size > 1) 1 else 0,
                    if ((o.last() as CharSequence).length == 0) o.lastIndex else o.lastIndex + 1
                )
            }
            16 -> { val o = target as com.braze.models.o_2
                com.braze.models.outgoing.event.a_2.b(o)
            }
            17 -> { val o = target as WebView.HitTestResult
                `InAppMessageHtmlBaseView$messageWebView$7`.c(o)
            }
            18 -> { val o = target as CytadexThemeSpec
                // This is the dark counterpart of ProviderFunction kind 22, with the pair ordered
                // as app colours first and Material colours second.
                o.darkColorScheme.toCytadexColors() to o.darkColorScheme.toMaterialColorScheme()
            }
            19 -> { val o = target as JSONObject
                com.braze.models.response.g_2.a(o)
            }
            20 -> { val o = target as io.ktor.http.content.i_2.d_2
                o.d()
            }
            21 -> { val o = target as com.braze.models.response.d_2
                com.braze.requests.v_2.a(o)
            }
            22 -> { val o = target as Braze
                Braze.I(o)
            }
            23 -> { val o = target as JSONArray
                com.braze.support.d_2.a(o)
            }
            24 -> { val o = target as com.braze.triggers.actions.h_2
                com.braze.triggers.managers.f_2.e(o)
            }
            25 -> { val o = target as com.braze.models.i_2
                com.braze.dispatch.h_2.a(o)
            }
            26 -> { val o = target as Uri
                UriAction.i(o)
            }
            27 -> { val o = target as Class<*>
                com.braze.events.d_2.d(o)
            }
            else -> (target as FirstNameContactFragment).getString( R.string.required_fields_error )
        }
    }
}
