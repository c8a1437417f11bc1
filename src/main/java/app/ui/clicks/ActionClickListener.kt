/*
 * Dispatches one View.OnClickListener to one of many unrelated screen actions: the integer action
 * fixed at construction selects a branch of the when in onClick, and target is cast to the type
 * that branch needs. Many branches first record a BUTTON_CLICK analytics event with a TYPE string
 * and then act, for example by starting or finishing activities, dismissing dialogs, updating
 * view-model values, using result launchers or starting a network request. No state is shared
 * between branches or between clicks. Each click reads only target, action and the clicked view,
 * so whoever builds the listener must pair each action number with a target of the matching type.
 */
package app.ui.clicks

import app.ads.AdLoader
import dialogs.AlertDialogFactory
import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.ui.graphics.colorspace.p_2
import animations.Interpolators
import booking.TodOrderDialogFragment
import app.cytadex.converters.SwitchingCallback
import collections.CollectionUtils
import com.google.android.material.search.SearchView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketActivity
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.ads.AdSource
import com.cytadex.app.cmp.cytadex.AdjustAdsPreferencesActivity
import com.cytadex.app.gcm.popup.rate.RateUsFragment
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.help.feedback.FeedbackFormActivity
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.DashboardFragment
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.lineschedule.LineScheduleActivity
import com.cytadex.app.mot.activation.MotActivationConfirmationActivity
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.shrotcuts.ShortcutBottomSheetDialogFragment
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.suggestedroutes.SuggestedRoutesDelegationSearchLocationCallback
import com.cytadex.app.suggestedroutes.TripPlanOptions
import com.cytadex.app.suggestedroutes.TripPlanOptionsFragment
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel
import com.cytadex.app.tod.bookingflow.model.TodBookingDropOffLocationState
import com.cytadex.app.util.AppIntents
import com.cytadex.auth.DeviceAuthManager
import com.cytadex.home.lines.search.SearchLineFragment
import com.cytadex.map.CameraUpdates
import com.cytadex.map.MapFragment
import com.cytadex.payment.account.external.employee.EmployeeAccountActivity
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayFragmentBase
import com.cytadex.payment.registration.steps.profile.certificate.address.PaymentAccountProfileCertificateAddressActivity
import com.cytadex.payment.registration.steps.profile.certificate.address.ProfileCertificateAddressFragment
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo
import com.cytadex.search.SearchLocationActivity
import com.cytadex.search.SearchLocationMapActivity
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareSelectionStep
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareSelectionStepResult
import com.cytadex.ticketing.purchase.fare.SuggestedTicketFareStep
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.upgrade.AppUpdateCompleteListener
import com.cytadex.upgrade.UpgradeActivity
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVUserAddress
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationSetAddressRequest
import dialogs.BaseDialogFragment
import app.crash.init.CallbackDispatcher
import app.map.handlers.TaxiRideFragment
import location.LocationTaskHolder
import app.ui.OnboardingFavoritesFragment
import payments.PaymentAddressRequest
import payments.PaymentAddressResponse
import app.adapters2.ProtoAdapter
import registration.PaymentAddressFragment
import stops.SearchStopsFragment
import text.ClassNames
import app.observers.TodDropOffStepFragment
import util.IntentUtils
import util.ResourceUris
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ln

/** Shared click listener; [action] selects which handler runs against [target]. */
class ActionClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {

    /**
     * Each branch casts target without a check, so an action number paired with a target of
     * another type throws ClassCastException on the first click. Branches 0, 9 and 12 dereference
     * view with !!, so they throw NullPointerException if onClick is called with null.
     */
    override fun onClick(view: View?) {
        when (action) {
            // Line search click: the event always records the query, transit type and agency name,
            // with "All" standing in when no agency is set. Navigation happens only when
            // shouldNavigate is true.
            0 -> {
                val fragment = target as SearchLineFragment

                fragment.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "location_search_clicked")
                        addString(AnalyticsAttributeKey.TRANSIT_TYPE, AnalyticsUtils.transitTypeName(fragment.transitType))
                        addString(AnalyticsAttributeKey.AGENCY_NAME, fragment.agency.let { if (it != null) it.name else "All" })
                        addString(AnalyticsAttributeKey.QUERY_STRING, fragment.query)
                    }.build())

                if (fragment.shouldNavigate) {
                    val context = view!!.context

                    // Builds a two-entry back stack, with home at the bottom and the location
                    // search on top. After the launch, pressing back from the search returns to
                    // home instead of to whatever task was running before.
                    val intents = ArrayList<Intent>()
                    intents.add(AppIntents.createHomeIntent(context))
                    intents.add(
                        SearchLocationActivity.createIntent(
                            context,
                            SuggestedRoutesDelegationSearchLocationCallback(false), "search_line"
                        )
                    )
                    if (intents.isEmpty()) {
                        throw IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities")
                    }
                    val intentsArray = intents.toTypedArray()
                    // Only the bottom intent gets the task flags, and it is copied first so the
                    // intent object from AppIntents is not changed. NEW_TASK together with
                    // CLEAR_TASK empties any existing task before home and search are pushed, and
                    // CLEAR_TASK has no effect without NEW_TASK.
                    intentsArray[0] = Intent(intentsArray[0]).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME
                    )

                    context.startActivities(intentsArray, null)
                }
            }
            // Submits the chosen drop-off location for an on-demand booking. The branch returns
            // before logging anything when the drop-off state is null or has no location, so the
            // order is never updated with a null drop-off.
            1 -> {
                val fragment = target as TodDropOffStepFragment
                val vm = fragment.viewModel
                val uiStateLiveData = vm.dropOffLocation
                val orderInfoLiveData = vm.orderInfo
                val item: TodBookingDropOffLocationState? = uiStateLiveData.d() as TodBookingDropOffLocationState?
                val dropOffLocation = item?.location ?: return

                fragment.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "tod_order_destination_submitted")
                        addString(AnalyticsAttributeKey.QUERY_STRING, dropOffLocation.name)
                        // DEPART_NOW is true both when there is no order information at all and
                        // when departTime holds the sentinel -1. For example, departTime -1 gives
                        // true and departTime 1700000000000 gives false.
                        addBoolean(
                            AnalyticsAttributeKey.DEPART_NOW,
                            ((orderInfoLiveData.d() as TodBookingOrderViewModel.OrderInformation?)?.departTime ?: -1L) == -1L
                        )
                    }.build())

                (orderInfoLiveData.d() as TodBookingOrderViewModel.OrderInformation?)?.let {
                    // The new order information is a data-class copy with only dropOff replaced,
                    // so every other field is kept. When no order information exists, nothing is
                    // written.
                    orderInfoLiveData.k(it.copy(dropOff = dropOffLocation))
                }

            }
            // Pops the payment gateway back stack down to PaymentGatewayFragment and then closes
            // this dialog. dismissAllowingStateLoss lets the dismissal go through even if the
            // fragment's state has already been saved, where plain dismiss would throw.
            2 -> {
                val f = target as PaymentGatewayFragmentBase
                f.popUntilFragment(PaymentGatewayFragment::class.java, SwitchingCallback(15))
                f.dismissAllowingStateLoss()
            }
            // Opens the system Settings app's main screen through the standard ACTION_SETTINGS
            // intent. No extras or result are used.
            3 -> {
                val activity = target as CytadexActivity

                val intent = Intent(Settings.ACTION_SETTINGS)
                activity.startActivity(intent)
            }

            // Shows a help popup that may include a video. The event is recorded before the dialog
            // is built, so it is logged even if building fails.
            4 -> {
                val f = target as TaxiRideFragment

                f.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "show_me_how_clicked")
                    }.build()
                )

                val context = f.requireContext()
                val builder = AlertDialogFactory.AlertDialogBuilder(context)
                val video = ResourceUris.getResourceUri(f.resources, R.raw.mov_favorite_station)
                val args = builder.args
                // When the raw resource has no URI, the "video" key is removed rather than left in
                // place. This means the dialog never sees a value left over in the builder's args.
                if (video == null) {
                    args.remove("video")
                } else {
                    args.putParcelable("video", video)
                }
                builder.setTitle(R.string.favorite_station_empty_state_popup_new_title)
                builder.setMessage(R.string.favorite_station_empty_state_popup_new_message)
                // This flag is written straight into the args bundle because the builder is only
                // given title, message, button and cancelable through setters here. The dialog is
                // attached to the fragment's child manager with no tag.
                args.putBoolean("isMessageCentered", false)
                builder.setPositiveButton(R.string.got_it)
                builder.setCancelable(true)
                builder.build().show(f.childFragmentManager, null)
            }
            5 -> {
                val view = target as SearchView
                view.k()
            }
            6 -> {
                val activity = (target as UniversalTicketActivity)
                UniversalTicketActivity.m1(activity, view)
            }
            7 -> {
                val activity = (target as AdjustAdsPreferencesActivity)

                // Accepting ad preferences writes consent with commit before finish. The change is
                // therefore applied before the screen closes and its caller resumes.
                activity.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "accept_clicked")
                    }.build()
                )

                val settings = PrivacyConsentManager.get(activity)
                val edit = settings.edit()

                edit.setAdsAllowed(true)
                edit.commit()

                activity.finish()
            }
            8 -> {
                // Sends the user from the rate-us popup to the feedback form, tagged with the
                // source "RateUs". The popup is dismissed after the activity start is requested,
                // so the form opens on top of the screen that hosted it.
                val fragment = target as RateUsFragment
                fragment.recordButtonClick("popup_rate_us_feedback_button_type")
                fragment.startActivity(
                    FeedbackFormActivity.createIntent(
                        fragment.requireContext(),
                        "RateUs"
                    )
                )
                fragment.dismiss()
            }
            9 -> {
                val fragment = target as DashboardFragment

                fragment.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "community_clicked")
                    }.build()
                )

                // The event is logged on every click, but the external community link opens only
                // when shouldNavigate is true. The link itself comes from a string resource, so
                // each build can point it somewhere different.
                if (fragment.shouldNavigate) {
                    val context = view!!.context
                    IntentUtils.startActivity(
                        context,
                        IntentUtils.viewIntent(Uri.parse(context.getString(R.string.community_homescreen_promo_link)))
                    )
                }
            }
            10 -> {
                val fragment = target as ShortcutBottomSheetDialogFragment

                // Passes a one-element intent array: home opened on the NEARBY tab with onboarding
                // suppressed, together with the analytics type string that onCardClicked receives.
                fragment.onCardClicked(
                    arrayOf(
                        HomeActivity.createIntent(fragment.requireContext(), null, HomeTab.NEARBY, 0).putExtra("SUPPRESS_ONBOARDING", true),

                    ), "shortcut_screen_nearby_stops_card_clicked")
            }
            11 -> {
                val activity = (target as StopArrivalsActivity)

                // Closing the stop arrivals screen logs close_clicked first, because finish ends
                // the activity right after.
                activity.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "close_clicked")
                    }.build()
                )

                activity.finish()
            }
            12 -> {
                val fragment = target as TripPlanOptionsFragment
                // The time slot for this button is read from the view's tag and must be a Long,
                // otherwise the cast throws. The haptic feedback runs before the lookup, so it
                // fires even when no matching time is found.
                view!!.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                val later = view.tag as Long

                val time = fragment.findTime((fragment.options as TripPlanOptions).planId, later)
                // When findTime returns null for this plan id and slot, the click does nothing
                // beyond the haptic feedback: no event is logged and the time is not applied.
                if (time != null) {
                    fragment.recordEvent(
                        AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            addString(AnalyticsAttributeKey.TYPE, "trip_plan_later_button_clicked")
                            addFlag(AnalyticsAttributeKey.IS_IN_REFINE_MODE, fragment.isRefineMode)
                            addString(
                                AnalyticsAttributeKey.TRIP_PLAN_TIME_TYPE, when (time.type) {
                                    TripPlannerTime.Type.DEPART -> "trip_plan_time_type_departure"
                                    TripPlannerTime.Type.ARRIVE -> "trip_plan_time_type_arrival"
                                    TripPlannerTime.Type.LAST -> "trip_plan_time_type_last"
                                    else -> "none"
                                }
                            )
                            // The slot value is treated as milliseconds and logged in whole
                            // minutes, rounded down. For example, 900000 ms is logged as 15, and
                            // 90000 ms is logged as 1.
                            addLong(AnalyticsAttributeKey.TIME, TimeUnit.MILLISECONDS.toMinutes(later))
                            addLong(AnalyticsAttributeKey.DATE, time.date)
                        }.build())

                    fragment.applyTime(time, 300L)
                }
            }
            13 -> {
                // Opens the certificate address screen through the fragment's result launcher, so
                // the entered address comes back to this fragment. Every field comes from
                // addressSpec except the default address, which prefers the address already held
                // by the fragment.
                val fragment = target as ProfileCertificateAddressFragment
                val launcher = fragment.launcher
                launcher.launch(
                    PaymentAccountProfileCertificateAddressActivity.createIntent(
                        fragment.requireContext(),
                        ProfileCertificateAddressScreenInfo(
                            certificationId = fragment.addressSpec.id,
                            screenTitle = fragment.addressSpec.screenTitle,
                            screenSubtitle = fragment.addressSpec.screenSubtitle,
                            cityInputField = fragment.addressSpec.cityInputField,
                            streetInputField = fragment.addressSpec.streetInputField,
                            numberInputField = fragment.addressSpec.numberInputField,
                            defaultAddressData = fragment.addressData ?: fragment.addressSpec.defaultAddressData,
                            filePath = fragment.addressSpec.filePath,
                        )
                    )
                )
            }
            14 -> {
                // Choosing "buy new ticket" completes the fare-selection step with a result that
                // carries the step id and null in place of a chosen fare.
                val fragment = target as SuggestedTicketFareStep
                val s = fragment.step as SuggestedTicketFareSelectionStep
                val r = SuggestedTicketFareSelectionStepResult(s.stepId, null)

                fragment.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "buy_new_ticket_clicked")
                    }.build())

                fragment.completeStep(r)
            }
            15 -> {
                val activity = target as UpgradeActivity
                // Before the first resume has been recorded, the manual upgrade dialog is shown.
                // After it, a fresh AppUpdateManager is created, and the completion listener
                // receives both the activity and that same manager instance.
                if (!activity.firstResume.get()) {
                    activity.showManualUpgradeDialog()
                } else {
                    val appUpdateManager = AppUpdateManagerFactory.create(activity)

                    appUpdateManager.c()
                        .addOnCompleteListener(AppUpdateCompleteListener(activity, appUpdateManager, 2))
                }
            }
            // Compass click: the map must be ready before anything moves. Only in BOTH follow
            // mode, and only while the user is not touching the map, is the follow camera
            // re-applied before the map turns back to north.
            16 -> {
                (target as MapFragment).run {
                    if (!isMapReady) return@run

                    val followMode = followMode

                    if (followMode == MapFragment.MapFollowMode.BOTH && !isUserInteracting) {
                        applyCamera(computeCamera(followMode))
                    }

                    // Shortest angle back to north; the animation duration grows logarithmically with it
                    var current = abs(mapController.rotation() - -0.0f)
                    // Folds the rotation into the range 0 to 180. For example, 400 becomes 40, and
                    // 270 becomes 90 after the 360 minus current step.
                    while (current > 360f) {
                        current -= 360f
                    }
                    if (current > 180f) current = 360f - current

                    // Duration in milliseconds examples: 90 degrees gives 100 + 80 * 4.50, which
                    // is about 459. 180 degrees gives about 515. At exactly 0, ln returns negative
                    // infinity, toInt gives Int.MIN_VALUE, and coerceAtLeast turns that into 0.
                    // Below 1 degree, ln is negative, so 0.5 degrees gives 44.
                    val duration = (100 + 80 * ln(current.toDouble())).toInt().coerceAtLeast(0)
                    val camera = CameraUpdates.CameraRotation(-0.0f, duration, Interpolators.accelerateDecelerate)
                    animateCamera(camera, true)
                }
            }
            // Runs on the outer search-line fragment. The search is repeated with its current
            // query only when navigation is allowed and location permission is granted; otherwise
            // the click is silently ignored.
            17 -> {
                ((target as SearchLineFragment.Listener).outer).run {
                    if (!shouldNavigate) return@run
                    if (locationPermissions.isGranted) {
                        search(query)
                    }
                }
            }
            18 -> {
                val activity = target as SearchLocationMapActivity

                activity.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "ok_clicked")
                    }.build())

                // The selected location is whichever adapter item sits at the pager's current
                // logical position. It is returned under "selected_location_extra" with RESULT_OK,
                // and the result is set before finish so the caller receives it.
                val item = activity.adapter.items[activity.pager.currentLogicalItem] as SearchLocationMapActivity.Item
                val result = Intent()
                result.putExtra("selected_location_extra", item.location)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            }
            19 -> {
                val activity = target as LineScheduleActivity

                // Replaces the schedule screen with line detail for the same line, stops and time.
                // Because finish is called, back from line detail does not return to the schedule.
                val intent = LineDetailActivity.createIntent(activity, activity.line, CollectionUtils.copy(activity.stops), activity.time, null)
                activity.startActivity(intent)
                activity.finish()
            }
            20 -> {
                (target as SearchStopsFragment.Listener).outer.run {
                    if (!shouldNavigate) return@run
                    if (locationPermissions.isGranted) {
                        search(query)
                    }
                }
            }
            21 -> {
                val activity = (target as UserCreationFailureActivity)

                activity.recordEvent(AnalyticsEvent(AnalyticsEventKey.USER_CREATION_RETRY_CLICKED))

                // The analytics context named "USER_CONTEXT" is cleared before the retry intent is
                // launched through the application object. This way, events from the retried user
                // creation are not tagged with the failed attempt's context.
                val cytadexApp = CytadexAppApplication.getInstance()
                val retry = activity.createRetryIntent()
                val analytics = cytadexApp.analytics
                analytics.clearContext("USER_CONTEXT")
                cytadexApp.launchActivity(retry, activity)
            }
            22 -> {
                val listener = target as PurchaseCartConfirmationActivity.Listener
                PurchaseCartConfirmationActivity.confirm(listener.outer)
            }
            23 -> {
                val fragment = target as TodOrderDialogFragment
                fragment.recordEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    addString(AnalyticsAttributeKey.TYPE, "close_clicked")
                }.build())
                // The dialog's current result goes to its listener before dismissal, so the
                // listener gets it even though the close button was used.
                fragment.listener.onDialogResult(fragment.result)
                fragment.dismissAllowingStateLoss()
            }
            24 -> {
                val f = target as OnboardingFavoritesFragment

                f.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "add_home_clicked")
                    }.build())

                // Opens location search for adding the home favourite. The launcher handles the
                // returned location, and the source string tags the search as coming from
                // onboarding.
                val callbackParams = AppSearchLocationCallback(
                    R.string.favorite_home_label,
                    R.string.empty_location_search_history,
                    true,
                    true,
                    false,
                    false
                )

                f.skipLauncher.a(
                    SearchLocationActivity.createIntent(f.requireContext(), callbackParams, "search_location_source_onboarding_favorite")
                )
            }
            25 -> {
                val activity = target as MotActivationConfirmationActivity

                activity.recordEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                    addString(AnalyticsAttributeKey.TYPE, "mot_activation_confirmation_show_qr_clicked")
                    // The event records the shown activation's id and the total number of
                    // activations. The interstitial ad is requested after the QR viewer start, so
                    // it is tied to the confirmation activity rather than to the viewer.
                    addId(AnalyticsAttributeKey.ID, activity.activation.id)
                    addInt(AnalyticsAttributeKey.COUNT, activity.activations.size)
                }.build())

                activity.startActivity(MotQrCodeViewerActivity.createIntent(activity, null, activity.activation.qrCode))
                AdLoader.getInstance().showInterstitial(activity, AdSource.MOT_INTERSTITIAL)
            }
            26 -> {
                val locationTaskHolder = target as LocationTaskHolder
                locationTaskHolder.refresh()
            }
            27 -> {
                val fragment = target as PaymentAddressFragment
                // Only one address request may be in flight: while pendingRequest is set, further
                // clicks are ignored. pendingRequest is assigned only at the end of the success
                // path below.
                if (fragment.pendingRequest != null) return
                val registrationInfo = fragment.buildRegistrationInfo()
                val address = fragment.addressProvider.resolveAddress(true, true)
                // The resolved address is stored on the registration info even when it is null. In
                // the null case only a failed event is logged, and no request is sent.
                registrationInfo.address = address
                if (address == null) {
                    fragment.recordEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "address")
                        addBoolean(AnalyticsAttributeKey.SUCCESS, false)
                    }.build())
                } else {
                    fragment.recordEvent(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "address")
                        addBoolean(AnalyticsAttributeKey.SUCCESS, true)
                    }.build())
                    fragment.submit()

                    val context = fragment.createRequestContext()
                    val userAddress = registrationInfo.address
                    val request = PaymentAddressRequest(
                        context,
                        R.string.server_path_app_server_secured_url,
                        R.string.api_path_payment_update_address,
                        true,
                        PaymentAddressResponse::class.java,
                    )

                    val mvAddress = MVUserAddress(
                        userAddress.streetAddress1,
                        userAddress.city,
                        userAddress.postalCode,
                        userAddress.countryCode
                    )
                    if (userAddress.streetAddress2 != null) {
                        mvAddress.streetAddress2 = userAddress.streetAddress2
                    }
                    if (userAddress.state != null) {
                        mvAddress.stateCode = userAddress.state
                    }
                    request.requestBody = MVPaymentRegistrationSetAddressRequest(mvAddress)

                    // Request key: request class name, "_" and the serialized body
                    val builder = StringBuilder()
                    ClassNames.appendName(PaymentAddressRequest::class.java, builder, "_")
                    // Because the key includes the JSON body, the same address produces the same
                    // key. With useCache enabled, a repeated submission of an identical address
                    // can be matched to the earlier request.
                    val key = builder.append(ProtoAdapter.toJson(request.requestBody)).toString()

                    val options = fragment.requestOptions()
                    options.useCache = true

                    fragment.pendingRequest =
                        fragment.startRequest(key, request, options, fragment.listener)
                }
            }
            28 -> {
                val account = target as EmployeeAccountActivity

                account.recordEvent(
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        addString(AnalyticsAttributeKey.TYPE, "payment_account_pricing_clicked")
                    }.build()
                )

                // Pricing click: the device token is fetched asynchronously. Both listeners are
                // registered with the activity as scope, so the Tasks API drops them when the
                // activity stops and they never run against a stopped screen.
                DeviceAuthManager.getTokenTask(account).addOnSuccessListener(account, CallbackDispatcher(account, 5))
                    .addOnFailureListener(account, p_2(account, 26))
            }
            else -> {
                // Any action number not listed above, including negative ones, is treated as a
                // dialog dismissal, so target must then be a BaseDialogFragment.
                val dialog = target as BaseDialogFragment
                dialog.dismissAll()
            }
        }
    }

}
