/*
 * Implements one Function1 that stands in for many unrelated small callbacks. The constructor
 * fixes a captured value (arg) and a selector (kind), and each invoke call casts arg and its
 * parameter to the types the selected branch expects, then runs that branch's work. Kinds 0
 * through 18 each select an explicit branch, and any other kind falls through to removing a
 * favorite location. No mutable state is kept between calls: each branch only touches the objects
 * it was handed. A kind paired with the wrong runtime types of arg or param fails with a
 * ClassCastException at the first cast.
 */
package app.click2

import tripplan.actions.TripPlanContentUiEvent as Event2
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import android.content.Context
import android.content.Intent
import android.location.Location
import android.widget.Toast
import app.clicks3.ViewClickDispatcher
import collections.CollectionUtils
import com.braze.BrazeUser
import com.braze.ui.UserJavascriptInterfaceBase
import com.canhub.cropper.CropImageActivity
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsApiSettings
import com.google.maps.android.compose.g0_2
import com.google.maps.android.compose.l0_2
import com.google.maps.android.compose.m_2
import com.google.maps.android.compose.n_2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.saferide.SafeRideButtonFragment
import com.cytadex.app.home.dashboard.HomeSectionClickListener
import com.cytadex.app.home.dashboard.PackageSection
import com.cytadex.app.tod.center.subscriptions.TodSubscriptionDetailsActivity
import com.cytadex.app.tod.center.subscriptions.TodWeeklySubscriptionDetailsFragment
import com.cytadex.app.tod.model.TodSubscription
import com.cytadex.app.tod.model.TodWeeklyShuttleSubscription
import com.cytadex.app.tripplanner.TripPlanBridgeImpl
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.view.list.FixedListView
import com.cytadex.core.network.auth.AuthenticationCredentials
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.design.view.list.ListItemView
import com.cytadex.design.view.swipebutton.SwipeButton
import com.cytadex.domain.favorites.locations.FavoriteLocationModel
import com.cytadex.domain.favorites.locations.RemoveFavoriteLocationSyncUseCase
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.l10n.LinePresentation
import com.cytadex.l10n.LinePresentationType
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.wallet.widget.MyWalletViewModel
import com.cytadex.ticketing.ticket.TicketDisputeActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitStop
import com.cytadex.view.dialogs.BottomSheetMenuDialogFragment
import app.request.ErrorDialogs
import app.favorites.FavoritesProvider
import logging.Logger
import app.base.MetroContext
import app.transit.selection.LineOrStopSelectionDialog
import sqlite.SqliteConnection
import state.TripPlanInputState
import util.Resource
import com.cytadex.commons.utils.StringUtils2
import com.sanjuan.redtulum.R
import e90.c0_2
import fe0.l2_2
import io.ktor.client.HttpClient
import java.util.Locale

/** Runs one of several small callbacks, chosen by [kind] and bound to [arg]. */
class LambdaDispatcher(val arg: Any?, val kind: Int) : Function1<Any?, Any?> {
    /**
     * The result type depends on kind (false, Unit, null, a MapView, a Pair, a String, copied
     * preferences or a delegate's result), so whoever consumes it must know which kind was built.
     */
    override fun invoke(param: Any?): Any? {
        when (kind) {
            // The menu item is fixed at construction while the listener arrives per call, so one
            // dispatcher can notify any listener about the same item; the branch always reports
            // false.
            0 -> {
                val item = arg as BottomSheetMenuDialogFragment.MenuItem
                val listener = param as BottomSheetMenuDialogFragment.Listener
                listener.onItemSelected(item)
                return false
            }

            1 -> {
                // Returns whatever the bound input state's call() produces; the parameter must
                // still be a SqliteConnection or the cast throws.
                val stateCallback = arg as TripPlanInputState
                val connection = param as SqliteConnection
                return stateCallback.call()
            }

            2 -> {
                val serializer = arg as be0.j_2
                val builder = param as de0.a_2
                ce0.a_2.d(kotlin.jvm.internal.v_2.a)
                de0.a_2.a(builder, "type", l2_2.b)
                // The value element's name is the concatenation kotlinx.serialization.Sealed< plus
                // serializer.a.q() plus >, and it follows the type element added just above.
                de0.a_2.a(
                    builder, "value",
                    de0.j_2.c(
                        "kotlinx.serialization.Sealed<" + serializer.a.q() + ">", de0.k_2.a_2.a,
                        arrayOf<de0.f_2>(), be0.i_2(serializer, 0)
                    )
                )
                // The builder's b field is overwritten with the serializer's b only after both
                // elements have been passed in.
                builder.b = serializer.b
                return Unit
            }

            3 -> {
                val swipeButton = arg as SwipeButton
                val text = param as CharSequence
                // Each new text is pushed into the swipe button's off-state text view through
                // UiUtils.setTextOrHide rather than a plain setText.
                UiUtils.setTextOrHide(swipeButton.offTextView, text, 4)
                return Unit
            }

            4 -> {
                val string = arg as String
                val user = param as BrazeUser
                // Delegates entirely to UserJavascriptInterfaceBase.D with the bound string and
                // the per-call Braze user, returning its result unchanged.
                return UserJavascriptInterfaceBase.D(string, user)
            }

            5 -> {
                val activity = arg as CropImageActivity
                val callback = param as androidx.activity.w_2
                activity.r1()
                return Unit
            }

            6 -> {
                val factory = arg as Function0<GoogleMapOptions>
                val context = param as Context
                // The options factory is invoked on every call, so each MapView gets freshly built
                // options.
                val map = MapView(context, factory())
                // Registers a usage attribution id with the Maps SDK for the context before the
                // view is handed back.
                MapsApiSettings.addInternalUsageAttributionId(context, "gmp_git_androidmapscompose_v6.7.0")
                val componentCallbacks = m_2(map)
                // The component callbacks are registered on the context, not on the view, so they
                // stay registered until something unregisters them through the object kept in the
                // tag.
                context.registerComponentCallbacks(componentCallbacks)
                val lifecycleObserver = g0_2(map)
                // The tag holds both the component callbacks and the lifecycle observer, so code
                // holding only the MapView can reach them later.
                map.tag = l0_2(componentCallbacks, lifecycleObserver)
                // The attach-state listener wraps the same lifecycle observer instance stored in
                // the tag.
                map.addOnAttachStateChangeListener(n_2(lifecycleObserver))
                return map
            }

            7 -> {
                val fragment = arg as SafeRideButtonFragment
                val output = param as Result<String?>
                val shareText = output.getOrNull()
                // Only a success with non-null text shares. A failure, or a success whose text is
                // null, takes the else path; in the second case the exception is null, so the
                // analytics error message is null too.
                if (shareText != null) {
                    val sendIntent = Intent("android.intent.action.SEND")
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra("android.intent.extra.TEXT", shareText)
                    // A null chooser title leaves the system chooser's default title in place.
                    fragment.startActivity(Intent.createChooser(sendIntent, null))
                } else {
                    val exception = output.exceptionOrNull()
                    Logger.logError("SafeRideButtonFragment", exception, "Safe ride share error!")
                    // The analytics sink is resolved from its lazy holder only on this error path.
                    val service = fragment.analyticsLazy.value as AnalyticsSink
                    val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                    event.put(AnalyticsAttributeKey.TYPE, "error")
                    event.put(AnalyticsAttributeKey.ERROR_MESSAGE, exception?.message)
                    event.put(AnalyticsAttributeKey.SOURCE, fragment.source.value as String?)
                    service.log(event.build())
                    // The dialog is shown on the child fragment manager, tying it to this fragment
                    // rather than to the hosting activity.
                    ErrorDialogs.create(fragment.requireContext(), null, exception).show(fragment.childFragmentManager, null)
                }
                return Unit
            }

            8 -> {
                val section = arg as PackageSection
                val account = param as PaymentAccount
                section.updateForAccount(account)
                return Unit
            }

            9 -> {
                val location = arg as Location
                val favorite = param as FavoriteLocation
                // The favorite's item must be a LocationDescriptor or the cast throws; the
                // returned pair keeps the favorite together with its distance from the bound
                // location.
                val distance = (favorite.item as LocationDescriptor).latLon.distanceTo(location)
                return Pair(favorite, distance)
            }

            10 -> {
                val activity = arg as TodSubscriptionDetailsActivity
                val response = param as Resource<*>
                val loaded = response.success
                val todSubscription = response.data
                // Only weekly shuttle data is shown. For example, a failed load without data
                // finishes, a failed load still carrying weekly shuttle data shows the weekly
                // fragment, and a successful load with null or another subscription type finishes.
                if (!loaded && todSubscription == null) {
                    activity.finish()
                } else if ((todSubscription as TodSubscription?) is TodWeeklyShuttleSubscription) {
                    val fragment = TodWeeklySubscriptionDetailsFragment()
                    val supportFragmentManager = activity.supportFragmentManager
                    val transaction = supportFragmentManager.beginTransaction()
                    // Replace swaps out whatever currently occupies fragment_container; commit
                    // schedules the transaction rather than running it immediately.
                    transaction.replace(R.id.fragment_container, fragment, null)
                    transaction.commit()
                } else {
                    activity.finish()
                }
                return Unit
            }

            11 -> {
                val bridge = arg as TripPlanBridgeImpl
                val type = param as TripPlanTransportType
                return when (type) {
                    TripPlanTransportType.TRAIN -> "rail"
                    TripPlanTransportType.CABLE -> "cableCar"
                    else -> type.toString().lowercase(Locale.ROOT)
                }
            }

            12 -> {
                val credentials = arg as AuthenticationCredentials
                val headers = param as c0_2
                if (headers.e("Access-Token")) {
                    headers.i("Access-Token")
                }
                // The token is read from the bound credentials at the moment of each call, not
                // captured when the dispatcher is built.
                headers.c("Access-Token", credentials.accessToken)
                return Unit
            }

            13 -> {
                val routeType = arg as TripPlanRouteType
                val preferences = param as TripPlanUserPreferences
                // The incoming preferences are not modified; only routeType differs in the
                // returned copy.
                return preferences.copy(routeType = routeType)
            }

            14 -> {
                val callback = arg as Function1<Any?, Any?>
                val event = param as TripPlanActionData
                // The event is wrapped before forwarding, so the callback never receives a raw
                // action data.
                callback.invoke(Event2.TripEventWrapper(event))
                // Unit is returned whatever the callback itself returns.
                return Unit
            }

            15 -> {
                val model = arg as MyWalletViewModel
                val items = param as List<*>
                // The whole list replaces the previous value rather than being merged into it.
                model.activeWalletItems.value = items
                return Unit
            }

            16 -> {
                val activity = arg as TicketDisputeActivity
                val result = param as Result<Unit>
                // A Result<Unit> carries no useful value, so only the presence of an exception
                // decides the outcome.
                val error = result.exceptionOrNull()
                if (error == null) {
                    // The length argument 1 is Toast.LENGTH_LONG. The toast is shown before finish
                    // so the confirmation stays visible after the activity closes.
                    Toast.makeText(activity, R.string.open_dispute_confirmed, 1).show()
                    activity.finish()
                } else {
                    // On failure the activity stays open, so the user can see the error and retry.
                    ErrorDialogs.create(activity, null, error).show(activity.supportFragmentManager, "TicketDisputeActivity")
                }
                return Unit
            }

            17 -> {
                val plugin = arg as io.ktor.client.plugins.n_2
                val client = param as HttpClient
                val attributes = client.i.g(io.ktor.client.plugins.o_2.a, com.braze.ui.inappmessage.c_2(17))
                // The !! makes a missing configuration entry for plugin.key throw a
                // NullPointerException.
                val configure = client.k.b[plugin.key]!!
                val pluginInstance = plugin.b(configure as Function1<Any?, Unit>)
                plugin.a(pluginInstance, client)
                attributes.b(plugin.key, pluginInstance)
                return Unit
            }

            18 -> {
                val dialog = arg as LineOrStopSelectionDialog
                val loadMetroContextResponse = param as Resource<*>
                val loaded = loadMetroContextResponse.success
                val metroContext = loadMetroContextResponse.data
                // Rows are built only when the load succeeded, data is present and the dialog
                // still has a view; otherwise nothing is added and the branch returns null.
                if (loaded && metroContext != null) {
                    val view = dialog.view
                    if (view != null) {
                        // This must be set before the line loop, because LinePresentation.bind
                        // reads it for every row.
                        dialog.lineSelectionCallback = (metroContext as MetroContext).getLinePresentationConf(LinePresentationType.ITINERARY)
                        val container = view.findViewById<FixedListView>(com.sanjuan.redtulum.R.id.list)
                        val lines = dialog.requireArguments().getParcelableArrayList<TransitLine>("linesExtra")
                        // When the lines extra holds no items, its section header is skipped as
                        // well, so no empty section appears.
                        if (!CollectionUtils.isEmpty(lines)) {
                            val lineSectionHeader = ListItemView(dialog.requireContext(), null, R.attr.listItemSectionHeaderSmallVariantStyle)
                            lineSectionHeader.setTitle(R.string.tripplan_itinerary_report_line)
                            container.addView(lineSectionHeader, FixedListView.newLayoutParams(dialog.context, 2, 0, 2))
                            val lineIterator = lines!!.iterator()
                            while (lineIterator.hasNext()) {
                                val line = lineIterator.next()
                                val lineListItem = ListItemView(dialog.requireContext(), null, R.attr.transitLineListItemStyle)
                                LinePresentation.bind(dialog.lineSelectionCallback, lineListItem, line)
                                // Each row is tagged with the line's server id, and clicks go to
                                // ViewClickDispatcher kind 10 with the dialog and that line.
                                lineListItem.setTag(line.serverId)
                                lineListItem.setOnClickListener(ViewClickDispatcher(10, dialog, line))
                                container.addView(lineListItem)
                            }
                        }

                        val stops2 = dialog.requireArguments().getParcelableArrayList<TransitStop>("stopsExtra")
                        // Stops follow the same header-then-rows layout as lines, but each row is
                        // filled directly from the stop's icon, name and description instead of
                        // through LinePresentation.
                        if (!CollectionUtils.isEmpty(stops2)) {
                            val stopSectionHeader = ListItemView(dialog.requireContext(), null, R.attr.listItemSectionHeaderSmallVariantStyle)
                            stopSectionHeader.setTitle(R.string.tripplan_itinerary_report_station)
                            container.addView(stopSectionHeader, FixedListView.newLayoutParams(dialog.requireContext(), 2, 0, 2))
                            val stopIterator = stops2!!.iterator()
                            while (stopIterator.hasNext()) {
                                val stop = stopIterator.next()
                                val stopListItem = ListItemView(dialog.requireContext(), null, R.attr.transitLineListItemStyle)
                                stopListItem.setTag(stop.serverId)
                                stopListItem.setIcon(stop.image)
                                stopListItem.setTitle(stop.name)
                                val description = stop.description
                                // A subtitle is set only for a non-empty description, so stops
                                // without one show a title alone.
                                if (!StringUtils2.isEmpty(description)) {
                                    stopListItem.setSubtitle(description)
                                }

                                // Stop clicks go to HomeSectionClickListener kind 8 with the
                                // dialog and the stop, separate from the line click handler above.
                                stopListItem.setOnClickListener(HomeSectionClickListener(8, dialog, stop))
                                container.addView(stopListItem)
                            }
                        }
                    }
                }

                return null
            }

            else -> {
                // Any kind not matched above, including negative values and values above 18, lands
                // here, so its arg must be a FavoritesProvider.
                val provider = arg as FavoritesProvider
                val update = param as FavoriteLocationModel.FavoriteLocationWrapper
                // The removal uses the provider's context and metro id together with the wrapper's
                // location, and this branch returns null.
                RemoveFavoriteLocationSyncUseCase.execute(provider.context, provider.metroId, update.location)
                return null
            }
        }
    }
}
