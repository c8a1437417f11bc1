/*
 * Routes a click to one of many screen actions, picking the branch by the integer actionType fixed
 * at construction and casting target to the type that branch expects. Each instance pairs one
 * target with one action, so this single listener class serves activities, fragments, dialogs and
 * view holders. Most branches follow the same order: build an analytics event, pass it to the
 * target's own tracking method, then start an activity, set a dialog result, or change view state.
 * Every branch casts target without checking, so a target that does not match its actionType
 * throws ClassCastException on the first click.
 */
package app.observers

import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.credentials.playservices.a_2
import app.bootstrap.TypeDispatcher
import app.clicks.DispatchingCallback
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory
import com.google.android.material.card.MaterialCardView
import com.belsavik.justride.sdk.ui.features.universalticket.main.MainTicketFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.DashboardFragment
import com.cytadex.app.home.dashboard.DashboardFragment2
import com.cytadex.app.home.dashboard.DelegatingCallback
import com.cytadex.app.home.dashboard.LocationServicesStateSection
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.intro.onboarding.OnboardingLoginActivity
import com.cytadex.app.mot.purchase.MotConfirmationFragment
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.mot.purchase.MotStationEntranceDialogFragment
import com.cytadex.app.dordenex.LineServiceAlertSelectionActivity
import com.cytadex.app.shrotcuts.ShortcutBottomSheetDialogFragment
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity
import com.cytadex.app.suggestedroutes.SuggestedRoutesRefineFragment
import com.cytadex.app.suggestedroutes.TripPlanOptionsActivity
import com.cytadex.app.suggestedroutes.TripPlanOptionsFragment
import com.cytadex.app.tod.TodColorPickerDialog
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.app.tripplanner.SwitchDirectionsAnimationListener
import com.cytadex.app.tripplanner.TripPlannerActivity
import com.cytadex.app.tripplanner.TripPlannerInputFragment
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.notifications.UserNotificationsCenterActivity
import com.cytadex.commons.utils.Color
import com.cytadex.inputfields.TextInputFieldView
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity
import com.cytadex.payment.registration.steps.profile.certificate.address.PaymentAccountProfileCertificateAddressActivity
import com.cytadex.search.SearchLocationActivity.SearchEmptyClickHandler
import com.cytadex.suggestedroutes.TripPlanParams
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerAlgorithmType
import com.cytadex.tripplanner.TripPlannerTransportType
import com.sanjuan.redtulum.R
import com.vungle.ads.NativeAd
import app.map.handlers.DestinationPickerDialog
import app.map.handlers.DestinationPickerDialog.DestinationPickerResult
import collections.ListUtils
import marketing.MarketingEvent
import app.mot.MotBannerController
import motstops.MotStopSelectionFragment.MotChangeLineHandler
import prefs.PrefsProvider
import results.ResultCallback
import rides.RideActionListener
import app.itinerary.ui.TodShuttleFragment
import app.startup.StartupConfig
import com.cytadex.commons.utils.StringUtils2
import support.SupportDialogFragment
import transport.TransportTypeIds
import app.ui.TransportTypeSelectionFragment.TransportTypeViewHolder

/** Shared click listener; [actionType] selects which screen action [target] performs. */
class ClickActionListener(val target: Any, val actionType: Int) :
    View.OnClickListener {
    /**
     * The clicked view is used only by branches that read its tag, context or checked state, or
     * pass it on; the rest act on target alone.
     */
    override fun onClick(view: View) {
        // Values 0 to 28 have their own branches, and any other value, including a negative one,
        // falls through to the change-line branch at the end.
        when (actionType) {
            0 -> {
                // When the order info LiveData has no value yet, the click does nothing, and
                // neither analytics nor navigation happens.
                val fragment = target as TodConfirmationStepFragment
                val orderInfo = fragment.viewModel.orderInfo.value

                if (orderInfo != null) {
                    // This is true unless the time is present and its isNow is explicitly false; a
                    // null time or a null isNow both count as departing now.
                    val departNow = orderInfo.time?.isNow != false

                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "tod_order_find_a_ride_clicked")
                    builder.putBoolean(AnalyticsAttributeKey.DEPART_NOW, departNow)
                    fragment.trackEvent(builder.build())

                    // The order screen gets the current order info together with the flag true.
                    val newState = TodOrderActivity.createIntent(fragment.requireContext(), orderInfo, true)
                    fragment.startActivity(newState)
                }
            }

            1 -> {
                // The spinner is shown first so the user sees feedback while the loader's refresh
                // runs.
                val activity = target as UserNotificationsCenterActivity
                activity.refreshLayout.setRefreshing(true)
                activity.notificationsLoader.refresh()
            }

            2 -> {
                val dialog = target as DestinationPickerDialog

                // The click is reported before the result is set, so it is recorded even though
                // the dialog closes right after.
                val event = AnalyticsEvent(AnalyticsEventKey.SET_AS_DESTINATION_CLICKED)
                dialog.reportEvent(event)

                val result = DestinationPickerResult::class.java
                // The destination comes from the destination view's tag and may be null, since the
                // cast is nullable.
                val descriptor = dialog.destinationView.tag as LocationDescriptor?
                val value = a_2(descriptor, 1)
                dialog.setResult(result, value)
                // State loss is allowed so dismissal still works if the click arrives after the
                // host has saved its instance state.
                dialog.dismissAllowingStateLoss()
            }

            3 -> MainTicketFragment.v1(target as MainTicketFragment, view)

            4 -> {
                val fragment = target as DashboardFragment
                val provider = fragment.favoritesProvider

                // With no favorites provider the click is ignored; with a provider but no matching
                // favorite, the fragment's not-found handler runs instead of navigation.
                if (provider != null) {
                    val favorite = fragment.findFavorite(provider)
                    if (favorite != null) {
                        val location = favorite.item as LocationDescriptor

                        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.putString(AnalyticsAttributeKey.TYPE, fragment.getAnalyticsType())
                        builder.putOptionalString(AnalyticsAttributeKey.SELECTED_CAPTION, location.label)
                        builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, AnalyticsUtils.toAnalyticsType(location.type))
                        builder.putServerId(AnalyticsAttributeKey.SELECTED_ID, location.id)
                        builder.putString(AnalyticsAttributeKey.STATE, fragment.state)

                        // Itinerary GUIDs are added only in the public transit state, joined with
                        // commas into a single string attribute.
                        if ("public_transit" == fragment.state) {
                            builder.putString(AnalyticsAttributeKey.ITINERARY_GUID, StringUtils2.join(",", ListUtils.convert(fragment.itinerary, null,
                                TypeDispatcher(19)
                            )).toString())
                        }
                        fragment.trackEvent(builder.build())

                        // Only the destination is set on the trip params; other fields keep the
                        // builder's defaults.
                        val paramsBuilder = TripPlanParams.Builder()
                        paramsBuilder.destination = location
                        val params = paramsBuilder.build()
                        val context = fragment.requireContext()
                        val to = SuggestRoutesActivity::class.java
                        // The trip planner intent is built to open the suggested routes screen
                        // with these params and the flag true.
                        val newState = TripPlannerActivity.createIntent(context, to, params, true)
                        fragment.startActivity(newState)
                    } else {
                        fragment.onFavoriteNotFound(null)
                    }
                }
            }

            5 -> {
                val fragment = target as DashboardFragment2
                // The clicked view's tag must hold a FavoriteLocation whose item is a
                // LocationDescriptor, or the casts throw.
                val favoriteLocation = view.tag as FavoriteLocation
                val locationDescriptor = favoriteLocation.item as LocationDescriptor

                // Only favorites of stop type act on this click; any other location type is
                // ignored, with no event and no navigation.
                if (LocationDescriptor.LocationType.STOP == locationDescriptor.type) {
                    val location = favoriteLocation.item as LocationDescriptor

                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "location_stop_view")
                    val stopId = location.id
                    builder.putOptionalString(AnalyticsAttributeKey.SELECTED_CAPTION, location.label)
                    builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, AnalyticsUtils.toAnalyticsType(location.type))
                    builder.putServerId(AnalyticsAttributeKey.SELECTED_ID, stopId)
                    fragment.trackEvent(builder.build())

                    // The stop detail screen is opened by stop id alone, with the other three
                    // arguments passed as null.
                    val startingState = StopDetailActivity.createIntent(fragment.requireContext(), stopId, null, null, null)
                    fragment.startActivity(startingState)
                }
            }

            6 -> {
                val section = target as LocationServicesStateSection
                // Without a host activity the section cannot start the settings fix, so the click
                // is skipped entirely, including analytics.
                if (section.hostActivity != null) {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "fix_clicked")
                    section.trackEvent(builder.build())

                    // The fixer is built on the section and its callback wraps the same section.
                    LocationSettingsFixer.Builder(section).fix(DelegatingCallback(section, 0))
                }
            }

            7 -> {
                val fragment = target as ShortcutBottomSheetDialogFragment
                val context = fragment.requireContext()
                val initialTab = HomeTab.TRANSIT_TYPE_LINES
                val flags = 0
                // The home screen opens on the lines tab with no flags, and the extra set next
                // asks it to skip onboarding.
                val intent = HomeActivity.createIntent(context, null, initialTab, flags)
                intent.putExtra("SUPPRESS_ONBOARDING", true)
                // The card handler takes an array of intents plus the analytics type string for
                // this card.
                fragment.onCardClicked(arrayOf(intent), "shortcut_screen_lines_card_clicked")
            }

            8 -> {
                val dialog = target as MaxWalkingTimePickerDialog
                // The result is registered before dismissal so it is in place when the dialog
                // closes.
                dialog.setResult(MaxWalkingTimePickerDialog.MaxWalkingTimeResult::class.java, DispatchingCallback(dialog, 7))
                dialog.dismissAllowingStateLoss()
            }

            9 -> {
                val fragment = target as TripPlanOptionsFragment

                val tripOptions = fragment.options
                // The options screen is started for a result under this request code, so the
                // fragment must check the same value when the result comes back.
                val requestCode = 1374
                val context = fragment.requireContext()
                // The screen title depends on the startup config: the trip preference label when
                // the algorithm type is PREFERRED, otherwise the generic options label.
                val title = (if (StartupConfig.getDefault().algorithmType == TripPlannerAlgorithmType.PREFERRED) R.string.trip_plan_trip_preference_label
                else R.string.trip_plan_options)
                val origin = tripOptions.origin
                val destination = tripOptions.destination
                val time = tripOptions.time
                val transportTypes = tripOptions.transportTypes
                val algorithm = tripOptions.algorithm
                // Origin, destination, time, transport types and algorithm are all copied from the
                // fragment's current options, so the options screen opens with the present
                // choices.
                val intent = TripPlanOptionsActivity.createIntent(context, title, origin, destination, time, transportTypes, algorithm)
                fragment.startActivityForResult(intent, requestCode)

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_ROUTE_TYPE_CLICKED)
                builder.putFlag(AnalyticsAttributeKey.IS_IN_REFINE_MODE, fragment.isRefineMode())
                fragment.trackEvent(builder.build())

                // A marketing event is sent as well as the analytics event, using the fragment's
                // context.
                MarketingEvent.MarketingEventBuilder("filter_route_preferences_tap").send(fragment.requireContext())
            }

            // Only reports the click to the refine fragment; no navigation happens here.
            10 -> (target as SuggestedRoutesRefineFragment).reportRefineClick("location_clicked")
            11 -> {
                val dialog = target as TodColorPickerDialog
                val selectedColorView = dialog.selectedColorView()

                // The selected color stays null when no color view is selected.
                var selectedColor: Color? = null
                if (selectedColorView != null) {
                    selectedColor = selectedColorView.tag as Color?
                }

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "tod_color_bar_color_selected")
                // The reported color is the selected one, or the holder's current color when
                // nothing is selected.
                builder.putInt(AnalyticsAttributeKey.TOD_COLOR_ARGB, if (selectedColor != null) selectedColor.argb else dialog.colorHolder.color.argb)
                dialog.reportEvent(builder.build())

                val currentColor = dialog.colorHolder.color
                // A result is set only for a selected color that differs from the current one, so
                // picking the same color or none just closes the dialog.
                if (selectedColor != null && !selectedColor.equals(currentColor)) {
                    val result = RideActionListener::class.java
                    val value = a_2(selectedColor, 9)
                    dialog.setResult(result, value)
                }

                // The dialog closes whether or not a result was set.
                dialog.dismissAllowingStateLoss()
            }

            12 -> {
                val fragment = target as TripPlannerInputFragment

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.SWITCH_DIRECTIONS_CLICKED)
                builder.putFlag(AnalyticsAttributeKey.IS_IN_REFINE_MODE, fragment.isInRefineMode())
                fragment.trackEvent(builder.build())

                val views = arrayOf(
                    fragment.originCard,
                    fragment.destinationCard,
                    fragment.swapIcon
                )
                // The two cards and the swap icon stop taking clicks so a second tap cannot start
                // a swap while the animation runs.
                for (view in listOf(*views)) {
                    view.isClickable = false
                }

                // Swap origin and destination, then animate the two labels trading places
                val origin = fragment.origin
                // The fields are swapped at once; the animation below only moves the labels
                // visually.
                fragment.origin = fragment.destination
                fragment.destination = origin

                // Each label must travel the full height of the origin card plus the gap between
                // the labels' tops; for example, a card height of 120 with tops of 30 and 40 gives
                // an offset of 130.
                val offset =
                    fragment.originCard.height + fragment.destinationLabel.top - fragment.originLabel.top
                val set = AnimatorSet()
                // The origin label moves down by the offset while the destination label moves up
                // by the same amount, so the two trade places.
                set.playTogether(
                    ObjectAnimator.ofFloat(
                        fragment.originLabel,
                        View.TRANSLATION_Y,
                        *floatArrayOf(offset.toFloat())
                    ),
                    ObjectAnimator.ofFloat(
                        fragment.destinationLabel,
                        View.TRANSLATION_Y,
                        *floatArrayOf(-offset.toFloat())
                    ),
                    ObjectAnimator.ofFloat(
                        fragment.swapIcon,
                        View.ROTATION,
                        *floatArrayOf(180.0f - fragment.swapIcon.rotation)
                    )
                )
                // All three animations share this 100 ms duration.
                set.setDuration(100L)
                // The listener is given the fragment and runs when the animation ends.
                set.addListener(SwitchDirectionsAnimationListener(fragment, 0))
                set.start()
            }

            // A new dialog is created by the field's provider and shown on each click.
            13 -> (target as TextInputFieldView).dialogProvider.create().show()
            14 -> {
                val activtiy = target as PaymentAccountProfileCertificateAddressActivity
                activtiy.finish()
            }
            15 -> {
                val fragment = target as TicketsFragment

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "view_tickets_center_clicked")
                fragment.trackEvent(builder.build())

                // The wallet screen is named by a string class name resolved against the clicked
                // view's context, so renaming that class would break this at runtime, not at
                // compile time.
                val intent = Intent().setClassName(view.context, "com.cytadex.app.home.wallet.WalletActivity2")
                fragment.startActivity(intent)
            }
            // Delegates the click to a static helper on the native ad, passing the view.
            16 -> NativeAd.a(target as NativeAd, view)
            17 -> (target as SearchEmptyClickHandler).`outer$0`.sendClickEvent("choose_map_empty_clicked")
            // Delegates the click to a static helper on the modal view factory, passing the view.
            18 -> DefaultInAppMessageModalViewFactory.b(target as DefaultInAppMessageModalViewFactory, view)
            19 -> {
                val fragment = target as MotBannerController
                val context = fragment.requireContext()
                val trackingEvent = TrackingEvent.MOT_ACCOUNT_BLACKLIST_CLICKED
                // A per-event click counter is kept in shared preferences under the tracking
                // event's key: a missing value reads as 0 and becomes 1 on the first click.
                val preferences = PrefsProvider.getPreferences(context)
                val count = preferences.getInt(trackingEvent.prefsKey, 0)
                // The counter is written with apply, so the write happens asynchronously and does
                // not block the click.
                preferences.edit().putInt(trackingEvent.prefsKey, count + 1).apply()

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "blacklist_clicked")
                fragment.trackEvent(builder.build())

                // The payment account screen opens after the counter update and analytics.
                val intent = Intent(fragment.requireContext(), MotPaymentAccountActivity::class.java)
                fragment.startActivity(intent)
            }

            20 -> {
                val activity = target as TodOrderActivity
                // The expanded state lives in the button's tag: exactly Boolean true means
                // expanded, and any other tag, including null, means collapsed.
                val value = activity.expandButton.tag == true
                val expand = !value
                val assignment = activity.assignment

                // With no assignment there is nothing to zoom to, so the button is hidden instead
                // of toggled, and the tag is left unchanged.
                if (assignment != null) {
                    activity.expandButton.tag = expand
                    // The icon shows the next action: after collapsing it shows expand, after
                    // expanding it shows collapse.
                    val id = if (value) R.drawable.ic_expand_24_on_surface_emphasis_high
                    else R.drawable.ic_collapse_24_on_surface_emphasis_high
                    activity.expandButton.setImageResource(id)
                    activity.expandButton.visibility = View.VISIBLE

                    val journey = assignment.journey
                    // The map controller is moved to the new bounds after the button state is
                    // updated.
                    val zoom = activity.mapController
                    // Expanding prefers the expanded bounds; otherwise fall back to the default bounds
                    val expandedBounds =
                        if (value) null else journey.expandedBounds
                    // For example, expanding a journey whose expandedBounds is null still moves to
                    // journey.bounds, and collapsing always uses journey.bounds.
                    zoom.moveTo(expandedBounds ?: journey.bounds)
                } else {
                    activity.expandButton.visibility = View.INVISIBLE
                }
            }

            21 -> {
                val fragment = (target as TransportTypeViewHolder).`outer$0`
                val selectedTypes = fragment.selectedTypes
                // Haptic feedback is given before the state changes, so every tap is felt even if
                // later steps throw.
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)

                val card = view as MaterialCardView
                // The card's own checked state is toggled first, and the set of selected types
                // then follows that state.
                card.toggle()
                val type =
                    card.tag as TripPlannerTransportType?
                val checked: Boolean = card.isChecked
                if (checked) {
                    // The transport type is the card's tag and may be null if the tag is unset.
                    selectedTypes.add(type)
                } else {
                    selectedTypes.remove(type)
                }
                // Continue is enabled only while enough types are chosen; with a minimum of 1,
                // unchecking the last type disables it.
                fragment.continueButton.setEnabled(selectedTypes.size >= fragment.getMinSelectionCount())
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "transport_type_clicked")
                builder.putString(AnalyticsAttributeKey.ACTIVITY_NAME, fragment.getActivityName())
                // The transport type is reported by its numeric id, together with whether the card
                // is now checked.
                builder.putInt(AnalyticsAttributeKey.ID, TransportTypeIds.idOf(type))
                builder.putBoolean(AnalyticsAttributeKey.IS_CHECKED, checked)
                fragment.trackEvent(builder.build())

            }
            22 -> {
                val activity = target as OnboardingLoginActivity

                // The cancel is logged before cancelLogin runs, so the event is recorded even if
                // the activity closes.
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                activity.logEvent(builder.build())

                activity.cancelLogin()
            }
            // Closes the support dialog.
            23 -> (target as SupportDialogFragment).dismissDialog()
            24 -> {
                val activity = target as MotQrCodeActivationActivity
                activity.finish()
            }

            25 -> {
                val dialog = target as MotStationEntranceDialogFragment

                // The close event is reported before the result is set and the dialog dismissed.
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "mot_station_entrance_explanation_close_clicked")
                dialog.reportEvent(builder.build())

                // The result handler is set before dismissal so it is registered when the dialog
                // closes.
                dialog.setResult(
                    MotStationEntranceDialogFragment.MotStationEntranceResult::class.java,
                    ResultCallback(17))
                dialog.dismissAllowingStateLoss()
            }

            26 -> {
                val fragment = target as MotConfirmationFragment

                // The cancel is tracked before the host activity finishes.
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                fragment.trackEvent(builder.build())

                (fragment.hostActivity as CytadexAppActivity).finish()
            }
            27 -> {
                val activity = target as LineServiceAlertSelectionActivity
                // Confirms the selected line service alerts.
                activity.confirmSelection()
            }
            28 -> {
                val fragment = target as TodShuttleFragment

                // The holder's state must be a TodShuttleStopsState; its origin is an index into
                // stops or -1 for no origin, and its destination is an index or stops.size for no
                // destination.
                val stopsState = fragment.stopsHolder.state as TodShuttleFragment.TodShuttleStopsState
                val origin = stopsState.origin
                val stops = stopsState.stops
                // The end-of-list destination is stored as -1; for example, with 5 stops a
                // destination of 5 becomes -1, while 3 stays 3.
                val destIndex =
                    if (stopsState.destination != stops.size) stopsState.destination else -1

                // The booking state gets both indices before analytics, so onContinue sees the
                // updated selection.
                val state = fragment.getBookingState()
                state.originIndex = origin
                state.destinationIndex = destIndex

                // The same sentinels map to null stops, so the analytics stop ids are null when no
                // origin or destination is chosen.
                val originStop = if (stopsState.origin == -1) null else stops[stopsState.origin]
                val destinationStop = if (stopsState.destination == stops.size) null else stops[stopsState.destination]

                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "continue_clicked")
                builder.putNullable(AnalyticsAttributeKey.FROM_STOP, if (originStop == null) null else originStop.id)
                builder.putNullable(AnalyticsAttributeKey.TO_STOP, if (destinationStop == null) null else destinationStop.id)
                builder.putInt(AnalyticsAttributeKey.ORIGIN_INDEX, origin)
                builder.putInt(AnalyticsAttributeKey.DESTINATION_INDEX, destIndex)
                fragment.trackEvent(builder.build())

                // Continues the booking only after the indices are stored and the event is
                // tracked.
                fragment.onContinue()
            }
            else -> {
                // The target here is a change-line handler, and the fragment that owns it is used
                // for tracking and for its host activity.
                val fragment = (target as MotChangeLineHandler).`outer$0`
                // If the fragment has no host activity, the click is ignored; a host of another
                // type throws on the cast.
                val activity = fragment.hostActivity as MotQrCodeActivationActivity?
                if (activity != null) {
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "change_line_clicked")
                    builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, "mot_dest_stop_selection_step")
                    fragment.trackEvent(builder.build())
                    // The line change runs on the activity after the click is tracked.
                    activity.changeLine()
                }
            }
        }
    }
}
