/*
 * Implements a one-argument function whose branch is chosen by the integer a, with b as the object
 * that branch acts on. Each branch casts b and the argument to the types it expects, so the index,
 * receiver and argument must match or a ClassCastException is thrown. Branches cover view and
 * fragment updates, analytics and toasts for a cancellation result, HTTP client and SDK setup, and
 * small conversions such as day names and address lines. Most return Unit; the rest return a
 * computed value such as a Boolean, a copied input or a nullable object.
 */
package androidx.room

import android.content.Context
import android.content.res.ColorStateList
import android.location.Address
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.zalririx.sdk.api.ApiBaseUrl
import com.zalririx.sdk.api.ZalririxSdkBuilder
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifications.TripNotificationCancelActivity
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.home.dashboard.DashboardClickListener
import com.cytadex.app.home.dashboard.PackageSection
import com.cytadex.app.home.dashboard.suggestions.line.LinesSuggestionFragment
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.app.tod.cancellation.TodCancelFeeDialogInfo
import com.cytadex.app.tod.cancellation.TodOrderId
import com.cytadex.app.tod.center.subscriptions.TodWeeklySubscriptionDetailsFragment
import com.cytadex.core.network.auth.AuthTokenProvider
import com.cytadex.core.network.auth.CustomAuthProvider
import com.cytadex.data.tripplan.config.TripPlanConfig
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.feature.tripplan.model.TripPlanIntermediateLocationMode
import com.cytadex.feature.tripplan.model.UiInput
import com.cytadex.network.model.ServerId
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.util.CurrencyAmount
import com.cytadex.web.WebViewActivity
import com.tranzmate.cytadex.protocol.gtfs.MVAgencyConfig

import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.utils.io.ByteChannel

import java.net.URL
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

import com.sanjuan.redtulum.R

import agencyconfig.AgencyCapabilities
import analytics.AnalyticsEvent
import app.base.MetroContext
import app.focus.AddContactFragment
import cancellation.CancelOrderDialogFragment
import collections.ListUtils
import conversion.IndexedConverter
import database.Database
import errors.ErrorMessages
import fairtiqsdk.SdkConfig
import resource.Resource
import tripplan.actions.Event
import tripplan.actions.EventFactory

// Several small callbacks share this class; the one to run is picked by the index [a].
class u_2(@JvmField val b: Any?, @JvmField val a: Int) : (Any?) -> Any? {

    /**
     * Casts to Result<Unit>, ArrayList<String> and a function type check only the raw class at run
     * time, so those generic casts are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val receiver = b
        return when (a) {
            0 -> {
                (receiver as v_2).g = arg as Database
                Unit
            }
            1 -> {
                val button = receiver as SwipeButton
                // A null argument removes the tint from the button's image view.
                button.imageView.setImageTintList(arg as ColorStateList?)
                Unit
            }
            2 -> {
                val activity = receiver as TripNotificationCancelActivity
                val analyticsTracker = activity.analyticsTracker
                val result = arg as Result<Unit>
                // Only one of onSuccess and onFailure runs; each logs the same event key with a
                // different TYPE value, shows a toast and finishes the activity.
                result.onSuccess {
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.TRIP_NOTIFICATIONS_CANCELLATION)
                    builder.put(AnalyticsAttributeKey.TYPE, "success")
                    analyticsTracker.addEvent(builder.build())
                    // Notifications are refreshed before the toast and finish, while the activity
                    // is still usable as a context.
                    TripNotificationManager.refresh(activity, null)
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.live_arrival_update_cancel_success),
                        Toast.LENGTH_LONG
                    ).show()
                    activity.finish()
                }
                result.onFailure { error ->
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.TRIP_NOTIFICATIONS_CANCELLATION)
                    builder.put(AnalyticsAttributeKey.TYPE, "error")
                    builder.putOptional(AnalyticsAttributeKey.ERROR_MESSAGE, error.message)
                    analyticsTracker.addEvent(builder.build())
                    // If no user-facing message is known for the error, the generic read-error
                    // string is shown instead.
                    val message = ErrorMessages.getUserMessage(error)
                        ?: activity.getString(R.string.response_read_error_message)
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
                    activity.finish()
                }
                Unit
            }
            3 -> {
                val section = receiver as PackageSection
                val url = arg as String?
                if (url != null) {
                    val intent = WebViewActivity.createStartIntent(
                        section.requireContext(),
                        url,
                        section.getString(R.string.more_shop_title)
                    )
                    section.sectionView.setOnClickListener(DashboardClickListener(0, section, intent))
                }
                Unit
            }
            4 -> {
                val fragment = receiver as LinesSuggestionFragment
                val items = arg as List<*>
                val errorView: TextView = fragment.viewById(R.id.error)
                // With no items, only the error view is visible; otherwise a new adapter replaces
                // the old one and the error view is hidden.
                if (items.isEmpty()) {
                    errorView.visibility = View.VISIBLE
                    fragment.recyclerView.visibility = View.GONE
                } else {
                    fragment.recyclerView.adapter = fragment.LinesAdapter(items)
                    fragment.recyclerView.visibility = View.VISIBLE
                    errorView.visibility = View.GONE
                }
                Unit
            }
            5 -> {
                val fragment = receiver as TodWeeklySubscriptionDetailsFragment
                val resource = arg as Resource<*>?
                fragment.hideProgress()
                if (resource != null) {
                    // Data is expected to be a Triple of order id, optional fee and dialog info; a
                    // null fee is stored as is.
                    val data = resource.data as Triple<*, *, *>?
                    if (resource.isSuccess && data != null) {
                        val orderId = data.first as TodOrderId
                        val fee = data.second as CurrencyAmount?
                        val dialogInfo = data.third as TodCancelFeeDialogInfo
                        val dialog = CancelOrderDialogFragment()
                        // The three values go into the dialog's arguments under fixed keys, and
                        // the tag names the dialog within the child fragment manager.
                        val bundle = Bundle()
                        bundle.putParcelable("cancellationId", orderId)
                        bundle.putParcelable("cancellationFee", fee)
                        bundle.putParcelable("dialogInfo", dialogInfo)
                        dialog.arguments = bundle
                        dialog.show(fragment.childFragmentManager, "cancel_recurring_order_dialog_fragment_tag")
                    } else {
                        // Runs when the resource failed or carried no data, and builds the dialog
                        // from resource.error.
                        fragment.showDialog(
                            ErrorMessages.createErrorDialog(fragment.requireContext(), null, resource.error)
                        )
                    }
                }
                Unit
            }
            6 -> {
                // The context argument is only type-checked; the stored text is returned
                // unchanged.
                val text = receiver as CharSequence
                arg as Context
                text
            }
            7 -> {
                val config = arg as AuthConfig
                // Adds a provider wrapping the token provider to the auth plugin's list, leaving
                // existing providers in place.
                config.providers.add(CustomAuthProvider(receiver as AuthTokenProvider))
                Unit
            }
            8 -> {
                val config = receiver as TripPlanConfig
                val type = arg as TripPlanTransportType
                // Returns true when any transport config has this type; with no match, firstOrNull
                // gives null and the result is false.
                config.transportConfigs.firstOrNull { it.type == type } != null
            }
            9 -> {
                val config = receiver as SdkConfig
                val builder = arg as ZalririxSdkBuilder
                builder.appDomain(AppDomain.of(config.appDomain))
                builder.appName(AppName.of(config.appName))
                builder.authorizationStyle(OpenIdConnectAuthorizationStyle(ClientId(config.clientId)))
                // URL throws MalformedURLException if the configured base URL cannot be parsed,
                // leaving the builder partly configured.
                builder.apiBaseUrl(ApiBaseUrl(URL(config.apiBaseUrl)))
                Unit
            }
            10 -> {
                val mode = receiver as TripPlanIntermediateLocationMode
                val input = arg as UiInput
                // Returns a copy with the new mode and the intermediate location cleared; the
                // original input is not changed.
                input.copy(intermediateLocationMode = mode, intermediateLocation = null)
            }
            11 -> {
                val activity = receiver as PaymentAccountAddContactActivity
                val contactFragment = arg as AddContactFragment
                // Returns whether the fragment's contact type is among the types allowed by the
                // activity's settings.
                activity.addContactSettings.contactTypes.contains(contactFragment.contactType)
            }
            12 -> {
                (receiver as WeTechTicketReceiptFragment).hideProgress()
                Unit
            }
            13 -> {
                // The argument is only type-checked; the receiver is returned as the result.
                arg as io.ktor.client.statement.c_2
                receiver as io.ktor.utils.io.b_2
            }
            14 -> {
                val channel = receiver as ByteChannel
                val error = arg as Throwable?
                if (error != null && !channel.g()) {
                    channel.cancel(error)
                }
                Unit
            }
            15 -> {
                val locale = receiver as Locale?
                (arg as DayOfWeek).getDisplayName(TextStyle.SHORT, locale)
            }
            16 -> {
                val metroContext = receiver as MetroContext
                val config = arg as MVAgencyConfig
                // Yields null when no agency matches the config's id, so callers must handle a
                // missing result.
                val agency = metroContext.agencies.getAgency(ServerId(config.agencyId))
                if (agency != null) {
                    // Each capability in the config is converted through the indexed converter
                    // into the list stored with the agency.
                    val capabilities = ListUtils.transform(config.capabilities, null, IndexedConverter(7))
                    AgencyCapabilities(agency, capabilities)
                } else {
                    null
                }
            }
            17 -> {
                (receiver as Address).getAddressLine(arg as Int)
            }
            18 -> {
                (receiver as ArrayList<String>).add(arg as String)
                Unit
            }
            19 -> {
                val callback = receiver as (EventFactory.EventWrapper) -> Unit
                // The event is wrapped before being passed to the stored callback.
                callback(EventFactory.EventWrapper(arg as Event))
                Unit
            }
            else -> {
                // Every index not matched above, negative ones included, ends here and reports the
                // server id to the legs view listener.
                val id = receiver as ServerId
                (arg as ItineraryLegsView.Listener).onClick(id)
                Unit
            }
        }
    }
}
