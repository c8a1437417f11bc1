/*
 * Packs many small callbacks into one Function1. Each instance holds a target and an integer key
 * fixed at construction, and every call to invoke casts that target and its argument to the types
 * the key's branch expects, then runs that branch. The branches update fragments, activities,
 * views, Compose state and view model state, send analytics, handle authentication state, and
 * format HTTP header parameters, map entries and Kotlin type projections as strings. Most branches
 * return Unit. Keys 4, 11, 16, 17, 19 and 20 return a value, and key 15 returns null. Any key
 * outside 0 to 21 falls to the params handler branch, so a wrong pairing of key and target shows
 * up only as a ClassCastException when invoke runs.
 */
package app.callbacks

import analytics.AnalyticsEvent
import android.location.Location
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.h0_2
import androidx.recyclerview.widget.RecyclerView
import auth.AuthHeader
import app.payment.certificate.CertificateItemHost
import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import com.braze.ui.UserJavascriptInterfaceBase
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.services.authentication.AuthState
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.itinerary2.view.ItineraryLegsView
import com.cytadex.app.taxi.providers.TaxiOrderExtra
import com.cytadex.app.tod.center.subscriptions.TodWeeklySubscriptionDetailsFragment
import com.cytadex.app.tod.model.TodWeeklyShuttleSubscription
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.NumericStepperView
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.zalririx.AuthState2
import com.cytadex.zalririx.ZalririxManager
import com.cytadex.zalririx.PushTokenUpdateCallback
import com.cytadex.feature.settings.metro.MetroSelectionViewModel
import com.cytadex.map.MapFragment
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.account.subscription.AccountSubscriptionViewModel
import com.cytadex.payment.account.subscription.SubscriptionStatusCollector
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import com.cytadex.payment.wallet.widget.WalletItemsViewModel
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.wallet.WalletTicketingPurchaseViewModel
import com.sanjuan.redtulum.R
import http.HeaderParameter
import http.HeaderQuoting
import http.UrlCodec
import io.ktor.client.engine.a_2
import io.ktor.http.auth.HeaderValueEncoding
import itinerary.ItineraryData
import java.time.DayOfWeek
import java.util.Calendar
import kotlin.jvm.internal.y_2
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import logging.Logger
import messaging.PushTokens
import params.ParamsHandler
import itinerary.raw.RawItineraryEntity
import app.request.ErrorDialogs
import app.serialization.ActionCallback
import subscriptions.SubscriptionsResult
import utils.ContextUtils
import utils.MathUtils
import com.cytadex.commons.utils.StringUtils2
import wallet.WalletItem

/**
 * A [Function1] that runs one of several callbacks, chosen by [key].
 *
 * @param target the object that the chosen callback works on
 * @param key selects the callback to run
 */
class CallbackDispatcher(val target: Any?, val key: Int) : Function1<Any?, Any?> {

    /**
     * Builds a dispatcher whose target is the encoding and whose key is 16, so each invoke turns a
     * HeaderParameter into a name=value string under that encoding.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(header: AuthHeader.Parameterized, encoding: HeaderValueEncoding) : this(encoding, 16)

    /**
     * The casts are unchecked and happen inside each branch, so an instance must always be called
     * with the argument type its key expects. A mismatch fails at the cast on that call, not at
     * construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (key) {
            0 -> {
                // Key 0 ignores the argument and clears the swipe button's animators.
                val button = target as SwipeButton
                button.animators = null
                Unit
            }

            1 -> {
                // Key 1 passes the subscription type and the user to a helper and returns whatever
                // it returns.
                val subscriptionType = this.target as NotificationSubscriptionType
                val user = p1 as BrazeUser
                UserJavascriptInterfaceBase.m(subscriptionType, user)
            }

            2 -> {
                val fragment = target as TodWeeklySubscriptionDetailsFragment
                // A null subscription leaves every view unchanged, and the branch still returns
                // Unit.
                val accountDetails = p1 as TodWeeklyShuttleSubscription?
                if (accountDetails != null) {
                    val context = fragment.requireContext()
                    val shuttleInfo = accountDetails.shuttleInfo
                    val journeyInfo = shuttleInfo.journeyInfo
                    val patternName = shuttleInfo.patternName
                    val time = journeyInfo.time
                    // Only hour, minute and second are copied onto the current date, with
                    // milliseconds zeroed. A time of 08:30:00 therefore gives today's 08:30:00.000
                    // in the default zone, and that value serves only to format the time of day.
                    val timeMillis = time?.let {
                        val calendar = Calendar.getInstance()
                        calendar[Calendar.HOUR_OF_DAY] = it.hour
                        calendar[Calendar.MINUTE] = it.minute
                        calendar[Calendar.SECOND] = it.second
                        calendar[Calendar.MILLISECOND] = 0
                        calendar.timeInMillis
                    }
                    // Without a time, the text is just the pattern name. With one, the pattern
                    // name and the localized shuttle time string are joined, separated by the
                    // delimiter resource.
                    fragment.orderDetailsView.text = if (timeMillis == null) {
                        patternName
                    } else {
                        StringUtils2.join(
                            fragment.getString(R.string.string_list_delimiter_dot),
                            patternName,
                            fragment.getString(
                                R.string.tod_recurring_order_shuttle_time,
                                DateUtils.formatDateTime(
                                    context, timeMillis, 2561,
                                ),
                            ),
                        )
                    }
                    fragment.pickupView.setSubtitle(journeyInfo.pickup.displayText())
                    fragment.dropOffView.setSubtitle(journeyInfo.dropOff.displayText())
                    val dayList = accountDetails.enrolledDays.days
                    // An empty day list sets a null subtitle rather than an empty string.
                    // Otherwise each day becomes text through an ActionCallback built with the
                    // context's locale, and joinToString's default ", " separator joins them.
                    val dayText = if (dayList.isEmpty()) {
                        null
                    } else {
                        val locale = ContextUtils.getLocale(context)
                        dayList.joinToString(
                            transform = ActionCallback(locale, 15) as (DayOfWeek) -> CharSequence,
                        )
                    }
                    fragment.subscriptionView.setSubtitle(dayText)
                    val orderInfo = shuttleInfo.orderInfo
                    val numPassengers = orderInfo.passengers
                    // Passenger count and fare are shown through their toString forms, with no
                    // further formatting.
                    fragment.passengersView.setAccessoryText(numPassengers.toString())
                    val rideFare = orderInfo.fare
                    fragment.rideFareView.setAccessoryText(rideFare.toString())
                }
                Unit
            }

            3 -> {
                val view = target as NumericStepperView
                val value = p1 as Int
                view.setValue(value, false)
                Unit
            }

            4 -> {
                // Key 4 pairs an itinerary with the raw entity stored under its id. A missing id
                // yields null instead of a pair.
                val rawItineraryMap = target as LinkedHashMap<Any?, RawItineraryEntity>
                val input = p1 as ItineraryData
                rawItineraryMap[input.id]?.let { Pair(input, it) }
            }

            5 -> {
                val zalririxManager = target as ZalririxManager
                val authState = p1 as AuthState
                /* Update the manager's user and state from the Zalririx authentication state */
                when (authState) {
                    is AuthState.Authorized -> {
                        Logger.log("ZalririxManager", "onAuthorized()")
                        // The user is stored before the token step because the token update call
                        // goes through zalririxManager.user.
                        zalririxManager.user = authState.session.user
                        /* Register the push notification token with the Zalririx user */
                        if (!zalririxManager.getPreferences().getBoolean("IS_ZALRIRIX_TOKEN_SENT", false)) {
                            // The token is requested only while the IS_ZALRIRIX_TOKEN_SENT
                            // preference reads false, and a missing preference counts as false.
                            // The result is asserted non-null with !!, so a null token throws
                            // here.
                            val token = PushTokens.getToken(zalririxManager.context)!!
                            zalririxManager.user?.updatePushNotificationToken(
                                PushToken(token),
                                PushTokenUpdateCallback(zalririxManager),
                            )
                        }
                        // The state is set after the user and token work, so collectors see
                        // Authorized only once user is populated.
                        zalririxManager.stateFlow.value = AuthState2.Authorized
                    }

                    is AuthState.Unauthorized -> {
                        Logger.log("ZalririxManager", "onUnauthorized()")
                        // Unauthorized clears the user and carries the unauthorizedContext into
                        // the new state.
                        zalririxManager.user = null
                        zalririxManager.stateFlow.value =
                            AuthState2.Unauthorized(authState.unauthorizedContext)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }

            6 -> {
                val viewModel = target as MetroSelectionViewModel
                val input = p1 as String
                // Key 6 passes the query and the searchQuery label to analytics.put, then writes
                // the query into queryState, which is cast to MutableState<String> for the write.
                viewModel.analytics.put(input, "searchQuery")
                (viewModel.queryState as MutableState<String>).value = input
                Unit
            }

            7 -> {
                // Keys 7 and 8 are thin adapters: 7 writes the Boolean argument into a Compose
                // state, and 8 ignores the argument and runs a no-argument callback.
                val state = target as MutableState<Boolean>
                val isChecked = p1 as Boolean
                state.value = isChecked
                Unit
            }

            8 -> {
                val callback = target as Function0<*>
                callback.invoke()
                Unit
            }

            9 -> {
                // Key 9 reads the state at call time, so each invocation passes the latest float
                // to the argument's f.
                val state = target as State<Float>
                val layerScope = p1 as h0_2
                layerScope.f(state.value)
                Unit
            }

            10 -> {
                val activity = target as AccountMySubscriptionActivity
                val subscriptionsData = p1 as Result<*>
                // Key 10 derives everything from one Result. A null exception means success, and
                // that single flag drives the analytics attributes, the adapter choice and the
                // button and divider visibility.
                val error = subscriptionsData.exceptionOrNull()
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                event.putString(AnalyticsAttributeKey.TYPE, "account_subscriptions")
                event.putBoolean(AnalyticsAttributeKey.SUCCESS, error == null)
                // The error code goes through putOptional, which receives null on success.
                event.putOptional(AnalyticsAttributeKey.ERROR_CODE, error?.let { ErrorDialogs.getErrorCode(it) })
                activity.submit(event.build())
                val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
                list.adapter = if (error == null) {
                    // getOrThrow cannot throw here because the error is null. Its value must be a
                    // SubscriptionsResult, or the cast fails.
                    val list2 = subscriptionsData.getOrThrow() as SubscriptionsResult
                    activity.SubscriptionsAdapter(list2.subscriptions)
                } else {
                    ErrorDialogs.createErrorAdapter(list.context, error)
                }
                val actionButton = activity.findViewById<Button>(R.id.action_button)
                val divider = activity.findViewById<ImageView>(R.id.divider)
                if (error == null) {
                    actionButton.isEnabled = (subscriptionsData.getOrThrow() as SubscriptionsResult).actionEnabled
                    (activity.viewModel.value as AccountSubscriptionViewModel).configurationFlow.collectWithLifecycle(
                        activity,
                        SubscriptionStatusCollector(activity, actionButton),
                    )
                    UiUtils.setVisibility(0, actionButton, divider)
                }
                // The two visibility calls depend on opposite error checks, so exactly one of them
                // runs per invocation.
                if (error != null) {
                    UiUtils.setVisibility(8, actionButton, divider)
                }
                Unit
            }

            11 -> {
                val item = target as ProfileCertificateAddressData
                // Key 11 hands the address data to the listener and returns true.
                val viewHost = p1 as CertificateItemHost.CertificateDataListener
                viewHost.onCertificateData(item)
                true
            }

            12 -> {
                val itemsViewModel = target as WalletItemsViewModel
                val walletItems = p1 as List<WalletItem>?
                itemsViewModel.itemsState.value = walletItems
                Unit
            }

            13 -> {
                val fragment = target as WeTechTicketReceiptFragment
                val error = p1 as Throwable?
                fragment.hideProgress()
                if (error != null) {
                    ErrorDialogs.create(fragment.requireContext(), null, error)
                        .show(fragment.childFragmentManager, "error_dialog")
                }
                Unit
            }

            14 -> {
                val viewModel = target as WalletTicketingPurchaseViewModel
                val walletItems = p1 as List<WalletItem>?
                if (!walletItems.isNullOrEmpty()) {
                    viewModel.stateFlow.value = walletItems.map { it.details }
                } else {
                    viewModel.stateFlow.value = null
                }
                Unit
            }

            15 -> {
                (target as MapFragment).showLocation(p1 as Location, true, false)
                null
            }

            16 -> {
                val format = target as HeaderValueEncoding
                val param = p1 as HeaderParameter
                val name = param.name
                // The name is inserted as is, and the value is encoded by format.
                // QUOTED_WHEN_REQUIRED quotes only when needsQuotes says so, QUOTED_ALWAYS always
                // quotes, and URI_ENCODE passes the value to UrlCodec.encodeParameter with false.
                val value = param.value
                "${name}=${
                    when (format) {
                        HeaderValueEncoding.QUOTED_WHEN_REQUIRED -> {
                            if (HeaderQuoting.needsQuotes(value)) {
                                HeaderQuoting.quote(value)
                            } else {
                                value
                            }
                        }

                        HeaderValueEncoding.QUOTED_ALWAYS -> HeaderQuoting.quote(value)
                        HeaderValueEncoding.URI_ENCODE -> UrlCodec.encodeParameter(value, false)
                    }
                }"
            }

            17 -> {
                val taxiOrderExtra = p1 as TaxiOrderExtra
                // Key 17 looks up the selected extra by the order extra's id. The !! means the map
                // must contain that id, or the call throws NullPointerException.
                val todOrderSelectedExtra = (target as Map<Any?, TodOrderSelectedExtra>)
                    .get(taxiOrderExtra.id)!!
                // MathUtils.clamp receives 0, maxQuantity and the saved quantity. A positive
                // result builds a new selection with the same extraId, while any other result
                // returns null and drops the extra.
                val quantity = MathUtils.clamp(
                    0, taxiOrderExtra.maxQuantity, todOrderSelectedExtra.quantity,
                )
                if (quantity > 0) {
                    TodOrderSelectedExtra(todOrderSelectedExtra.extraId, quantity)
                } else {
                    null
                }
            }

            18 -> {
                val engine = target as a_2
                // Key 18 closes the target, ignores the argument and returns Unit.
                engine.close()
                Unit
            }

            19 -> {
                val map = target as AbstractMap<*, *>
                // Key 19 renders one map entry as key=value, so an entry a to 1 gives a=1. A key
                // or value that is the map itself prints as (this Map), which keeps a
                // self-containing map from recursing without end while it is rendered.
                val (key1, value1) = p1 as Map.Entry<*, *>
                "${if (key1 === map) "(this Map)" else key1.toString()}=${
                    if (value1 === map) "(this Map)" else value1.toString()
                }"
            }

            20 -> {
                val typeProjection = p1 as KTypeProjection
                val variance = typeProjection.variance
                val type = typeProjection.type
                // A null variance marks the star projection and renders as *. Otherwise the type
                // text gets a prefix by variance, so OUT with type text T gives out T, IN gives in
                // T and INVARIANT gives T alone.
                if (variance == null) {
                    "*"
                } else {
                    // A type that is a y_2 is rendered by its m(true), and any other type by
                    // toString.
                    val typeString = (type as? y_2)?.m(true) ?: type.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                    }
                }
            }

            21 -> {
                val view = target as View
                val listener = p1 as ItineraryLegsView.Listener
                // Key 21 reports a click on the captured view to the listener passed in.
                listener.onWaitMultiTransitLegTrainAssistClick(view)
                Unit
            }

            else -> {
                // Every key not matched above, including negative keys and keys above 21, lands
                // here and treats the target as a ParamsHandler.
                val handler = target as ParamsHandler
                val paramsMap = p1 as HashMap<*, *>
                handler.handleParams(paramsMap)
                Unit
            }
        }
    }
}
