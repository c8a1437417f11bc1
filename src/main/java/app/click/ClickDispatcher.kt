/*
 * Turns view clicks into screen-specific actions, with one listener class standing in for many
 * click handlers. The integer actionType, fixed when the listener is built, picks a branch, and
 * that branch casts target to the class it expects. Most branches first log a BUTTON_CLICK
 * analytics event through the target. They then start activities, show or dismiss dialogs, or call
 * into the target. Per-item data, such as a rating, taxi provider, time offset, ride tag or
 * adapter position, travels on the clicked view's tag. A target that does not match its actionType
 * fails with a cast exception only when the view is clicked, not when the listener is built.
 */
package app.click

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ads.AdLoader
import app.callbacks5.MotChangeLineHandler
import app.map.handlers.TaxiRideFragment
import app.map.overlay.MapDisplayBottomSheetFragment
import app.map.overlay.MapFragmentCallback
import app.observers.TodDropOffStepFragment
import bundles.BundleFactory
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.datepicker.p_2
import com.belsavik.justride.sdk.ui.features.universalticket.main.MainTicketFragment
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifications.TripNotificationReplaceConsentDialog
import com.cytadex.app.ads.AdSource
import com.cytadex.app.gcm.popup.rate.RateUsCompletePresentationType
import com.cytadex.app.gcm.popup.rate.RateUsCompleteFragment
import com.cytadex.app.gcm.popup.rate.RateUsFragment
import com.cytadex.app.gcm.popup.rate.RatePopupDialog
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.TaxiSectionFragment
import com.cytadex.app.home.lines.favorites.FavoriteLinesFragment
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.linedetail.ui.LineTripPatternActivity
import com.cytadex.app.lineschedule.LineScheduleActivity
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.shrotcuts.ShortcutBottomSheetDialogFragment
import com.cytadex.app.suggestedroutes.SuggestedRoutesDelegationSearchLocationCallback
import com.cytadex.app.suggestedroutes.TripPlanOptions
import com.cytadex.app.suggestedroutes.TripPlanOptionsFragment
import com.cytadex.app.taxi.TaxiOrder
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.tod.TodPromoFragment
import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideRemoteScreenView
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.app.tod.pincode.PinCodeViewModel
import com.cytadex.app.tod.pincode.TodAutonomousRidePinCodeDialogFragment
import com.cytadex.app.tod.view.TodOrderAssignmentListItemView
import com.cytadex.app.util.IntentUtils
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.feature.settings.metro.select.SelectMetroActivity
import com.cytadex.gcm.payload.RateUsPayload
import com.cytadex.home.lines.search.SearchLineFragment
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.map.MapFragment
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PaymentAccountAddContactSettings
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.history.TransactionHistoryActivity
import com.cytadex.search.SearchLocationActivity
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitType
import com.cytadex.tripplanner.TripPlannerTime
import genie.GenieTracker
import lazy.LazyValue
import pickers.MonthPickerDialogFragment
import recycler.ClickTagHolder
import todactions.PinCodeData
import todactions.RideActionRequest
import todactions.RideTag
import util.ObjectEquality
import util.Preconditions2
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Holds no state besides the two constructor values, so one instance serves one click site. The
 * runtime class of target must be the one the branch for actionType casts to. For example,
 * actionType 19 needs a TicketsFragment, and any other object throws on the first click.
 */
class ClickDispatcher(val target: Any, val actionType: Int) : View.OnClickListener {
    /**
     * Dispatches once per click by actionType. Each branch is self-contained, and nothing carries
     * over between clicks.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> (target as LineGroupItem).onItemClicked()
            1 -> {
                // The analytics event records the fragment's current query. The trip-plan screen
                // opens only when launchTripPlan is set; otherwise the click only logs.
                val fragment = target as SearchLineFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "location_search_clicked")
                builder.putString(AnalyticsAttributeKey.QUERY_STRING, fragment.query)
                fragment.submit(builder.build())
                if (fragment.launchTripPlan) {
                    val context = view.getContext()
                    // The list order matters: the first intent becomes the bottom of the new back
                    // stack and the last one is shown. Pressing back from the search screen
                    // therefore returns to the root screen.
                    val callbackIntents = ArrayList<Intent>()
                    callbackIntents.add(IntentUtils.createRootIntent(context))
                    callbackIntents.add(SearchLocationActivity.createStartIntent(context, SuggestedRoutesDelegationSearchLocationCallback(false), "search_line"))
                    if (callbackIntents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    }
                    // The Intent copy constructor means the flags are added to a new object, not
                    // to the entry held in the list.
                    val intents = callbackIntents.toTypedArray()
                    // Start a new task rooted at the first intent
                    intents[0] = Intent(intents[0]).addFlags(268484608)
                    context.startActivities(intents, null)
                }
            }
            2 -> (target as TodDropOffStepFragment).onActionClicked()
            3 -> (target as PaymentGatewayFragment).onActionClicked()
            4 -> (target as CytadexActivity).recreate()
            5 -> {
                // The search screen opens in the "nearby" context for a result. The answer comes
                // back to this fragment's onActivityResult under request code 4333, so the same
                // code must be checked there.
                val taxiRideFragment = target as TaxiRideFragment
                val builder2 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder2.putString(AnalyticsAttributeKey.TYPE, "location_search_clicked")
                taxiRideFragment.submit(builder2.build())
                val callback = AppSearchLocationCallback(0, 0, false, false, true, false)
                taxiRideFragment.startActivityForResult(SearchLocationActivity.createStartIntent(view.getContext(), callback, "nearby"), 4333)
            }
            6 -> (target as DeviceAuthDialog).x1()
            7 -> {
                // The steps run in a fixed order: A's enabled state is set, y is toggled, n is
                // flipped, z1 receives y, and finally y1 is called.
                val picker = target as p_2
                picker.A.setEnabled(picker.v1().H1())
                picker.y.toggle()
                // A value of 1 becomes 0, and any other value, not only 0, becomes 1.
                picker.n = if ((picker.n != 1)) 1 else 0
                picker.z1(picker.y)
                picker.y1()
            }
            8 -> MainTicketFragment.w1(target as MainTicketFragment, view)
            9 -> {
                // The request key is read from a LazyValue that must hold a String; reading it
                // forces the lazy value. The result bundle {"confirmed": true} is sent under that
                // key before the dialog dismisses itself.
                val consentDialog = target as TripNotificationReplaceConsentDialog
                val builder3 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder3.putString(AnalyticsAttributeKey.TYPE, "replace_line_clicked")
                AnalyticsExtensions.submitAnalytics(consentDialog, builder3.build())
                val argsByName = (consentDialog.requestKey as LazyValue).value as String
                val pairs = arrayOf(Pair("confirmed", true))
                androidx.fragment.app.p_2.a(BundleFactory.bundleOf(pairs), consentDialog, argsByName)
                consentDialog.dismiss()
            }
            10 -> {
                // The close click is recorded on the fragment before it is dismissed.
                val rateUsFragment = target as RateUsFragment
                rateUsFragment.recordButtonClick("close_clicked")
                rateUsFragment.dismiss()
            }
            11 -> {
                val ratePopup = target as RatePopupDialog
                // The view tag must be a non-null Int holding the chosen rating; any other tag
                // throws here.
                val rating = view.getTag() as Int
                // Set before dismiss() at the end of this branch, so the flag is already true
                // while the dialog is dismissed.
                ratePopup.ratingChosen = true
                val builder4 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder4.putString(AnalyticsAttributeKey.TYPE, "popup_rate_us_choose_rating_button_type")
                builder4.putInt(AnalyticsAttributeKey.RATING, rating)
                ratePopup.submit(builder4.build())
                // floorEntry picks the entry with the largest key not above the rating. With keys
                // 1 and 4, a rating of 3 maps to key 1 and a rating of 5 maps to key 4. A rating
                // below every key gives a null entry, and getValue on it throws.
                val value = ratePopup.presentationTypes.floorEntry(rating).getValue() as RateUsCompletePresentationType
                // The payload is optional and is copied only when present, while presentationType
                // must be non-null. Both go into a fresh bundle for the follow-up fragment.
                val payload = ratePopup.requireArgs().getParcelable("payload") as RateUsPayload?
                val bundle2 = Bundle()
                if (payload != null) {
                    bundle2.putParcelable("payload", payload)
                }
                Preconditions2.requireNonNull(value, "presentationType")
                bundle2.putParcelable("presentationType", value)
                val completeFragment = RateUsCompleteFragment()
                completeFragment.setArguments(bundle2)
                // The completion fragment is shown on the popup's own fragment manager before the
                // popup dismisses itself, so one dialog replaces the other.
                completeFragment.show(ratePopup.getFragmentManager(), "com.cytadex.app.gcm.popup.rate.f")
                ratePopup.dismiss()
            }
            12 -> {
                // The provider comes from the view tag, and a null tag makes the click do nothing.
                // The event records whether the provider's app package is installed. The ride is
                // then launched from the current location, with every other order field left null.
                val taxiSectionFragment = target as TaxiSectionFragment
                val context2 = view.getContext()
                val taxiProvider = view.getTag() as TaxiProvider?
                if (taxiProvider != null) {
                    val appInfo = taxiProvider.appInfo
                    val builder5 = AnalyticsEvent.Builder(AnalyticsEventKey.TAXI_CLICKED)
                    builder5.putString(AnalyticsAttributeKey.PROVIDER, taxiProvider.id)
                    builder5.putBoolean(AnalyticsAttributeKey.TAXI_APP_INSTALLED, ObjectEquality.isAppInstalled(context2, appInfo.packageName))
                    taxiSectionFragment.submit(builder5.build())
                    appInfo.launcher().launch(taxiSectionFragment.host, taxiProvider, TaxiOrder(TaxiOrder.Source.DASHBOARD, LocationDescriptor.createCurrentLocation(context2), null, null), null)
                }
            }
            13 -> {
                // Maps the adapter position to a section, then to an index within that section,
                // then to the item. A position of -1, or a negative section or index, means there
                // is no item to open, and the click is ignored.
                val adapter = target as FavoriteLinesFragment.FavoriteLinesAdapter
                val fragment2 = adapter.`this$0`
                val clickTagHolder = view.getTag() as ClickTagHolder
                val position = clickTagHolder.adapterPosition
                if (position != -1) {
                    val type = adapter.getSectionForPosition(position)
                    if (type >= 0) {
                        val itemIndex = adapter.getItemPositionInSection(position, type)
                        if (itemIndex >= 0) {
                            val itemAt = adapter.getSection(type).getItem(itemIndex)
                            // Each pair of view types maps to one item class. A view type outside
                            // the three pairs throws IllegalStateException naming that type. The
                            // cast also throws if the item does not match its view type.
                            when (clickTagHolder.getItemViewType()) {
                                11, 12 -> {
                                    val favoriteLine = itemAt as FavoriteLinesFragment.FavoriteLineItem
                                    val builder6 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                                    builder6.putString(AnalyticsAttributeKey.TYPE, "line_from_favorites_clicked")
                                    builder6.putBoolean(AnalyticsAttributeKey.IS_CONNECTED_TO_STOP, false)
                                    fragment2.submit(builder6.build())
                                    fragment2.startActivity(LineDetailActivity.createIntent(fragment2.context, favoriteLine.line.serverId, null, null, null))
                                }
                                // The stop line opens with its line id, its first pattern's id and
                                // its stop id. patterns.get(0) needs at least one pattern in the
                                // list.
                                15, 16 -> {
                                    val stopLine = itemAt as FavoriteLinesFragment.FavoriteStopLineItem
                                    val builder7 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                                    builder7.putString(AnalyticsAttributeKey.TYPE, "line_from_favorites_clicked")
                                    builder7.putBoolean(AnalyticsAttributeKey.IS_CONNECTED_TO_STOP, true)
                                    fragment2.submit(builder7.build())
                                    val serverId = stopLine.line.serverId
                                    val serverId2 = stopLine.patterns.get(0).id
                                    val lineTripsConfiguration = stopLine.stop.serverId
                                    val viewType = stopLine.line.groupRef.get().transitTypeRef.get().viewType
                                    if (TransitType.ViewType.TRIPS.equals(viewType)) {
                                        // Trip based lines open the trip pattern only when a time is known
                                        val serviceAlert = stopLine.serviceAlert
                                        // The time comes only from the service alert's period
                                        // start, so a stop line without an alert has no time and
                                        // the click opens nothing.
                                        val time = if (serviceAlert != null) serviceAlert.period.startTime() else null
                                        if (time != null) {
                                            fragment2.startActivity(LineTripPatternActivity.createStartIntent(fragment2.context, serverId, serverId2, lineTripsConfiguration, time))
                                        }
                                    } else {
                                        // Non-trip lines always open line detail, passing the
                                        // pattern and stop, so no time is needed.
                                        fragment2.startActivity(LineDetailActivity.createIntent(fragment2.context, serverId, serverId2, lineTripsConfiguration, null))
                                    }
                                }
                                18, 19 -> {
                                    // Unlike the favorites branches, this event carries no
                                    // IS_CONNECTED_TO_STOP attribute. Only the line id is passed
                                    // to line detail.
                                    val frequentLine = itemAt as FavoriteLinesFragment.FrequentLineItem
                                    val builder8 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                                    builder8.putString(AnalyticsAttributeKey.TYPE, "line_from_frequents_clicked")
                                    fragment2.submit(builder8.build())
                                    fragment2.startActivity(LineDetailActivity.createIntent(fragment2.context, frequentLine.line.serverId, null, null, null))
                                }
                                else -> {
                                    val sb = StringBuilder()
                                    sb.append("Unknown favorite line item view type: ")
                                    sb.append(clickTagHolder.getItemViewType())
                                    throw IllegalStateException(sb.toString())
                                }
                            }
                        }
                    }
                }
            }
            14 -> {
                // Builds a two-screen stack: the home dashboard sits below, with onboarding
                // suppressed, and the location search is on top. The same label is used for the
                // search source and the startIntents call.
                val fragment3 = target as ShortcutBottomSheetDialogFragment
                fragment3.startIntents(arrayOf(HomeActivity.createStartIntent(view.getContext(), null, HomeTab.DASHBOARD, 0).putExtra("SUPPRESS_ONBOARDING", true), SearchLocationActivity.createStartIntent(view.getContext(), SuggestedRoutesDelegationSearchLocationCallback(false), "shortcut_screen_trip_plan_card_clicked")), "shortcut_screen_trip_plan_card_clicked")
            }
            15 -> {
                val tripPlanFragment = target as TripPlanOptionsFragment
                view.performHapticFeedback(1)
                // The tag is an offset in milliseconds, and negating it shifts the plan earlier.
                // For example, a tag of 900000 shifts the time by -900000 ms, and the TIME
                // attribute logs 15 minutes.
                val longValue = view.getTag() as Long
                val tripPlanOptions = tripPlanFragment.options as TripPlanOptions
                val plannerTime = tripPlanOptions.time
                val time = -longValue
                val newTime = tripPlanFragment.shiftTime(plannerTime, time)
                // When shiftTime returns null, nothing is logged or applied, and the click only
                // produces haptic feedback.
                if (newTime != null) {
                    val builder9 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder9.putString(AnalyticsAttributeKey.TYPE, "trip_plan_earlier_button_clicked")
                    builder9.putBooleanAttribute(AnalyticsAttributeKey.IS_IN_REFINE_MODE, tripPlanFragment.isInRefineMode())
                    // A time type outside the three listed values is logged as "none".
                    val timeType = when (newTime.type) {
                        TripPlannerTime.Type.DEPART -> "trip_plan_time_type_departure"
                        TripPlannerTime.Type.ARRIVE -> "trip_plan_time_type_arrival"
                        TripPlannerTime.Type.LAST -> "trip_plan_time_type_last"
                        else -> "none"
                    }
                    builder9.putString(AnalyticsAttributeKey.TRIP_PLAN_TIME_TYPE, timeType)
                    builder9.putLong(AnalyticsAttributeKey.TIME, TimeUnit.MILLISECONDS.toMinutes(longValue))
                    // DATE logs the shifted time in milliseconds, while TIME logs the size of the
                    // shift, not the new time.
                    builder9.putLong(AnalyticsAttributeKey.DATE, newTime.getTimeMillis())
                    tripPlanFragment.submit(builder9.build())
                    // The new time is applied only after the event is submitted.
                    tripPlanFragment.applyTime(newTime, 300L)
                }
            }
            16 -> {
                // Works like the dashboard taxi branch but logs a promo click and does not check
                // whether the app is installed. A null provider tag does nothing.
                val todPromoFragment = target as TodPromoFragment
                val taxiProvider2 = view.getTag() as TaxiProvider?
                if (taxiProvider2 != null) {
                    val appInfo2 = taxiProvider2.appInfo
                    val builder10 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder10.putString(AnalyticsAttributeKey.TYPE, "tod_promo_clicked")
                    builder10.putString(AnalyticsAttributeKey.PROVIDER, taxiProvider2.id)
                    todPromoFragment.submit(builder10.build())
                    appInfo2.launcher().launch(todPromoFragment.host, taxiProvider2, TaxiOrder(TaxiOrder.Source.DASHBOARD, LocationDescriptor.createCurrentLocation(view.getContext()), null, null), null)
                }
            }
            17 -> {
                val todAutonomousRidePinCodeDialogFragment = target as TodAutonomousRidePinCodeDialogFragment
                // The action id is read from the view model's saved state under "actionId". A
                // missing id skips the action, but the dialog still closes.
                val currentState = todAutonomousRidePinCodeDialogFragment.viewModelLazy.value as PinCodeViewModel
                val tagName = currentState.savedState.get("actionId") as String?
                if (tagName != null) {
                    val pinCodeViewModel = todAutonomousRidePinCodeDialogFragment.pinCodeView
                    val pinCode = pinCodeViewModel.pinCode
                    val totalNumbers = pinCode.length
                    // An empty pin sends no action. A non-empty pin is wrapped in PinCodeData and
                    // sent with the action id to the host activity.
                    if (totalNumbers > 0) {
                        todAutonomousRidePinCodeDialogFragment.requireCytadexActivity().performAction(tagName, RideActionRequest(null, PinCodeData(pinCode)))
                    }
                }
                // This runs on every path, so the dialog closes whether or not an action was
                // performed.
                todAutonomousRidePinCodeDialogFragment.dismissAllowingStateLoss()
            }
            18 -> {
                val paymentAccountContactDetailsActivity = target as PaymentAccountContactDetailsActivity
                // The safe cast makes a missing tag, or one of another type, do nothing instead of
                // throwing.
                val tagObj = view.getTag(R.id.view_tag_param1) as? PaymentAccountAddContactSettings
                if (tagObj != null) {
                    val builder11 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder11.putString(AnalyticsAttributeKey.TYPE, "add_contact_clicked")
                    builder11.putString(AnalyticsAttributeKey.PAYMENT_CONTEXT, paymentAccountContactDetailsActivity.paymentSettings.paymentContext)
                    paymentAccountContactDetailsActivity.submit(builder11.build())
                    val paymentSettings = paymentAccountContactDetailsActivity.paymentSettings
                    // The intent carries the theme resource id, the payment settings and the
                    // tagged add-contact settings under the extra keys the next screen reads.
                    val intent = Intent(paymentAccountContactDetailsActivity, PaymentAccountAddContactActivity::class.java)
                    intent.putExtra("EXTRA_CUSTOM_THEME_RES_ID", paymentSettings.customThemeResId)
                    intent.putExtra("paymentSettings", paymentSettings)
                    intent.putExtra("addContactSettings", tagObj)
                    paymentAccountContactDetailsActivity.startActivity(intent)
                }
            }
            19 -> {
                val ticketsFragment = target as TicketsFragment
                val builder12 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder12.putString(AnalyticsAttributeKey.TYPE, "purchase_clicked")
                ticketsFragment.submit(builder12.build())
                // The purchase screen is started with both optional arguments null after the click
                // is logged.
                ticketsFragment.startActivity(PurchaseTicketActivity.createStartIntent(view.getContext(), null, null))
            }
            20 -> {
                val todActiveRideRemoteScreenView = target as TodActiveRideRemoteScreenView
                // A ride tag is forwarded only when the view's parent is a TodRideBottomSheet with
                // an action listener set. Otherwise the click is dropped without any effect.
                val tag2 = view.getTag() as RideTag?
                if (tag2 != null) {
                    val parent = todActiveRideRemoteScreenView.getParent()
                    if (parent is TodRideBottomSheet) {
                        val listener = parent.actionListener
                        if (listener != null) {
                            listener.onAction(tag2)
                        }
                    }
                }
            }
            21 -> (target as GenieTracker.Action).perform()
            22 -> (target as MapDisplayBottomSheetFragment).dismissAllowingStateLoss()
            23 -> {
                val mapFragment = target as MapFragment
                // All three checks must pass: the map is ready, the fragment is attached to an
                // activity, and a location provider exists. If any one fails, nothing runs.
                if (mapFragment.isMapReady && mapFragment.getActivity() != null && mapFragment.locationProvider != null) {
                    // The settings fixer is shown with a rationale dialog first, using the
                    // map-follow strings. The callback receives the result.
                    val fixerBuilder = LocationSettingsFixer.Builder(mapFragment)
                    fixerBuilder.showRationale = true
                    fixerBuilder.setRationale(R.string.location_rational_map_follow_title, R.string.location_rational_map_follow_message)
                    val callback = MapFragmentCallback(mapFragment, 0)
                    fixerBuilder.run(callback)
                }
            }
            24 -> {
                val transactionHistoryActivity = target as TransactionHistoryActivity
                val builder13 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder13.putString(AnalyticsAttributeKey.TYPE, "transactions_month_change")
                transactionHistoryActivity.submit(builder13.build())
                // The picker's range runs from currentYear - 10 up to currentYear. For the current
                // year it is further limited by maxYearMaxMonth, which comes from the same current
                // calendar. So if currentYear is Y, the year range is Y-10 through Y.
                val instance = Calendar.getInstance()
                val currentYear = instance.get(1)
                val calendar = instance.get(2)
                // The starting selection comes from the Calendar stored on the header's tag. Any
                // other tag type throws here.
                val calendar2 = transactionHistoryActivity.header.tag as Calendar
                val selectedYear = calendar2.get(1)
                val selectedMonth = calendar2.get(2)
                val bundle3 = Bundle()
                bundle3.putString("tag", "date_picker_dialog")
                bundle3.putInt("minYear", currentYear - 10)
                bundle3.putInt("maxYear", currentYear)
                bundle3.putInt("maxYearMaxMonth", calendar)
                bundle3.putInt("year", selectedYear)
                bundle3.putInt("month", selectedMonth)
                bundle3.putInt("title", R.string.set_month)
                bundle3.putInt("positiveButton", R.string.action_choose)
                bundle3.putInt("negativeButton", R.string.action_cancel)
                val monthPicker = MonthPickerDialogFragment()
                monthPicker.setArguments(bundle3)
                // The "date_picker_dialog" tag is used both in the arguments and as the fragment
                // manager tag.
                monthPicker.show(transactionHistoryActivity.getSupportFragmentManager(), "date_picker_dialog")
            }
            25 -> {
                (target as LineScheduleActivity).reload(null)
            }
            26 -> {
                // The event records why user creation failed before metro selection opens for
                // result under code 1042. onSelectMetroStarted runs after the start request is
                // issued.
                val activity = target as UserCreationFailureActivity
                val builder14 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder14.putString(AnalyticsAttributeKey.TYPE, "select_metro_clicked")
                builder14.putString(AnalyticsAttributeKey.USER_CREATION_FAILURE_REASON, "location_permission_missing")
                activity.submit(builder14.build())
                activity.startActivityForResult(Intent(activity, SelectMetroActivity::class.java), 1042)
                activity.onSelectMetroStarted()
            }
            27 -> {
                val todOrderActivity = target as TodOrderActivity
                todOrderActivity.onAssignmentClicked(view as TodOrderAssignmentListItemView)
            }
            28 -> {
                val motActivationConfirmationActivity = target as MotActivationConfirmationActivity
                val builder15 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder15.putString(AnalyticsAttributeKey.TYPE, "dismiss")
                motActivationConfirmationActivity.submit(builder15.build())
                // The interstitial request is made before finish(), while the activity is still
                // running, and the activity then closes.
                AdLoader.getInstance().showAd(motActivationConfirmationActivity, AdSource.MOT_INTERSTITIAL)
                motActivationConfirmationActivity.finish()
            }
            else -> {
                // Every actionType not matched above lands here, including negatives and values
                // above 28, so the target must then be a MotChangeLineHandler. A null tag or a
                // position of -1 is ignored.
                val motChangeLineHandler = target as MotChangeLineHandler
                val holder2 = view.getTag() as ClickTagHolder?
                if (holder2 != null && (holder2.adapterPosition != -1)) {
                    motChangeLineHandler.selectPosition(holder2.adapterPosition, true)
                }
            }
        }
    }
}
