/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: the action number
 * passed to the constructor picks a branch in onClick, and target is cast to the type that branch
 * expects. Each action and target pair must therefore be built together, or the cast throws
 * ClassCastException. Many branches first log an AnalyticsEvent with BUTTON_CLICK and a TYPE
 * string through the target's own submit method. They then start an activity, dismiss a dialog,
 * persist a setting or hand a result to a callback. Branches 12 and 26 also read a payload from
 * the clicked view's tag.
 */
package app.click2

import com.sanjuan.redtulum.R
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import app.adapters2.ProtoAdapter
import app.base.SearchResources
import app.mapping.PaymentRegistrationExplanationFragment
import app.ui.OnboardingFavoritesFragment
import app.ui.clicks.LinesPagerFragment
import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import config.AppConfiguration
import config.ConfigKeys
import marketing.MarketingEvent
import menu.ContextMenuInflater
import com.belsavik.justride.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerFragment
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketActivity
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.ads.lines.DefaultSearchLinesPagedListAdapterDecorator
import com.cytadex.app.cmp.cytadex.AdjustAdsPreferencesActivity
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.gcm.popup.rate.RateUsFragment
import com.cytadex.app.help.feedback.FeedbackFormActivity
import com.cytadex.app.home.dashboard.DashboardFragment
import com.cytadex.app.home.dashboard.FavoriteLocationEditorActivity
import com.cytadex.app.home.lines.LocationsPagerEmptySearchLineViewFactory
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.app.intro.login.FirstTimeLoginActivity
import com.cytadex.app.intro.onboarding.UserOnboardingActivity
import com.cytadex.app.mot.activation.MotActivationDetailsActivity
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrFragment
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.stoparrivals.StopArrivalsZoomHelper
import com.cytadex.app.stoparrivals.TripsSelectionUpdate
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingActivity
import com.cytadex.design.view.TextPicker
import com.cytadex.feature.settings.metro.change.ChangeMetroActivity
import com.cytadex.home.lines.search.LinesSearchAdapter
import com.cytadex.home.lines.search.SearchLinePagerActivity
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity
import com.cytadex.payment.account.actions.AccountActionsDialog
import com.cytadex.payment.account.deposit.DepositActivity
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodActionsFragment
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.gateway.PaymentGatewayFragmentBase
import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity
import com.cytadex.ticketing.purchase.station.PurchaseStation
import com.cytadex.ticketing.purchase.station.PurchaseStationSelectionStep
import com.cytadex.ticketing.purchase.station.PurchaseStationSelectionStepResult
import com.cytadex.transit.TransitType
import com.cytadex.view.pickers.WheelView
import tod.TodHeadingToPickupPresenter
import webpayment.WebPaymentAccountFragmentBase
import micromobility.ActionBottomSheet
import paymentoptions.PaymentOptionSelectedCallback
import paymentoptions.PaymentOptionsFragment
import screens.ScreenFragmentBase2
import todbooking.TodBookingFragment
import dialogs.ActionDialog
import stations.StationSelectionFragment
import emptysearch.EmptySearchFragment
import profiles.ProfilesCallback
import collections.CollectionUtils
import wrappers.AdapterWrapper
import java.util.Calendar

/**
 * Click listener shared by several screens: [action] selects the handler and [target] is the object it acts on.
 */
class ActionClickListener(@JvmField val target: Any, @JvmField val action: Int) : View.OnClickListener {

    /**
     * Dispatches only on action. In most branches the view supplies only a Context. Branches 14,
     * 12 and 26 also use it as an anchor or read its tag.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Branch 0 resets the expedited-departure pickers; when dialog is null the whole
                // branch does nothing.
                val expeditedDepartureDialog = target as ExpeditedDepartureDialog
                val dialog = expeditedDepartureDialog.dialog
                if (dialog != null) {
                    // Reset the pickers to the current time
                    val currentDateTime = Calendar.getInstance()
                    // 13 and 14 are Calendar.SECOND and Calendar.MILLISECOND, so only hour and
                    // minute carry meaning afterwards.
                    currentDateTime.set(13, 0)
                    currentDateTime.set(14, 0)
                    // 11 is Calendar.HOUR_OF_DAY and 12 is Calendar.MINUTE, so the hour is on a
                    // 0–23 scale. For example, at 14:37:52 the pickers show 14 and 37.
                    expeditedDepartureDialog.timePicker.setCurrentHour(currentDateTime.get(11))
                    expeditedDepartureDialog.timePicker.setCurrentMinute(currentDateTime.get(12))
                    // The day picker may be either of two widget types. A missing view or any
                    // other type leaves the day unchanged, while the time is still reset.
                    val dayPicker = dialog.findViewById<View>(R.id.day_picker)
                    if (dayPicker is TextPicker) {
                        dayPicker.setDisplayedTextIndex(expeditedDepartureDialog.todayIndex())
                    } else if (dayPicker is WheelView) {
                        dayPicker.setCurrentItem(expeditedDepartureDialog.todayIndex(), true)
                    }
                    // These flags are set after the pickers are written, so the dialog's state
                    // matches the values just shown.
                    expeditedDepartureDialog.nowSelected = true
                    expeditedDepartureDialog.nowButton.isEnabled = false
                }
            }
            1 -> (target as InfoDialogFragment).dismissAllowingStateLoss()
            2 -> {
                val linesPagerFragment = target as LinesPagerFragment
                // Both casts are nullable. A null adapter or a null wrapped object gives a null
                // resolver and so a null type, but an object of another class throws.
                val adapterWrapper = linesPagerFragment.pager.adapter as AdapterWrapper?
                val resolver = if (adapterWrapper == null) null else adapterWrapper.wrapped as LinesPagerFragment.TransitTypeResolver?
                val type: TransitType? = if (resolver == null) null else resolver.transitTypeAt(linesPagerFragment.pager.currentLogicalItem)
                var appConfiguration: AppConfiguration? = null
                // The configuration is read only when the CONFIGURATION part exists; without it,
                // the empty-search factory is never created.
                if (linesPagerFragment.dataParts.hasPart("CONFIGURATION")) {
                    appConfiguration = linesPagerFragment.dataParts.getPart("CONFIGURATION") as AppConfiguration?
                }
                var emptySearchLineViewFactory: LocationsPagerEmptySearchLineViewFactory? = null
                // The factory is created only when the LOCATIONS_PAGER_EMPTY_SEARCH flag is on.
                if (appConfiguration != null && appConfiguration.get(ConfigKeys.LOCATIONS_PAGER_EMPTY_SEARCH)) {
                    emptySearchLineViewFactory = LocationsPagerEmptySearchLineViewFactory()
                }
                val context = view.context
                val decorator = DefaultSearchLinesPagedListAdapterDecorator()
                val intent = Intent(context, SearchLinePagerActivity::class.java)
                // A null type or factory is simply left out of the intent, so the search screen
                // receives only the values that were resolved. The decorator extra is always
                // added.
                if (type != null) {
                    intent.putExtra("initialTransitType", type)
                }
                if (emptySearchLineViewFactory != null) {
                    intent.putExtra("emptySearchLineViewFactory", emptySearchLineViewFactory)
                }
                intent.putExtra("adapterWrapper", decorator)
                // The activity is started from the fragment, so its result returns to
                // linesPagerFragment's onActivityResult with request code 1097.
                linesPagerFragment.startActivityForResult(intent, 1097)
                // Two events follow the launch: a marketing event, and an analytics event whose
                // transit type name is derived from the possibly null type.
                MarketingEvent.Builder("lines_search_tap").submit(view.context)
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "search_clicked")
                builder.put(AnalyticsAttributeKey.TRANSIT_TYPE, AnalyticsUtils.transitTypeName(type))
                linesPagerFragment.submit(builder.build())
            }
            3 -> {
                val paymentGatewayFragmentBase = target as PaymentGatewayFragmentBase
                // Listeners of PaymentGatewayFragment are notified with ProtoAdapter(13) before
                // the dismissal, while the fragment is still shown.
                paymentGatewayFragmentBase.notifyDialogCallback(PaymentGatewayFragment::class.java, ProtoAdapter(13))
                // dismissAllowingStateLoss lets the dismissal go ahead even after the host has
                // saved its state.
                paymentGatewayFragmentBase.dismissAllowingStateLoss()
            }
            // recreate replaces the activity with a new instance.
            4 -> (target as CytadexActivity).recreate()
            5 -> UniversalTicketActivity.o1(target as UniversalTicketActivity, view)
            6 -> {
                val adjustAdsPreferencesActivity = target as AdjustAdsPreferencesActivity
                // The rejection is logged first. Consent is then set to false and committed, and
                // only after that is the activity finished, so the stored choice is written before
                // the screen closes.
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "reject_clicked")
                adjustAdsPreferencesActivity.submitEvent(builder.build())
                val editor = PrivacyConsentManager.get(adjustAdsPreferencesActivity).edit()
                editor.setConsentGiven(false)
                editor.commit()
                adjustAdsPreferencesActivity.finish()
            }
            7 -> {
                val rateUsFragment = target as RateUsFragment
                // Unlike branches 1, 3 and 25, this branch closes with dismiss rather than
                // dismissAllowingStateLoss.
                rateUsFragment.recordButtonClick("close_clicked")
                rateUsFragment.dismiss()
            }
            8 -> {
                val dashboardFragment = target as DashboardFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "change_metro_clicked")
                dashboardFragment.submit(builder.build())
                val context = view.context
                // The settings screen is started plainly, and no result is expected back.
                dashboardFragment.startActivity(Intent(context, ChangeMetroActivity::class.java))
            }
            9 -> {
                val favoriteLocationEditorActivity = target as FavoriteLocationEditorActivity
                // All of branch 9's logic lives in onButtonClicked.
                favoriteLocationEditorActivity.onButtonClicked()
            }
            10 -> {
                val stopArrivalsActivity = target as StopArrivalsActivity
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "zoom_out_in_clicked")
                stopArrivalsActivity.submitEvent(builder.build())
                // When the current trips selection is null, only the analytics event is sent and
                // the map is not zoomed.
                val tripsSelectionUpdate = stopArrivalsActivity.stopArrivalsViewModel().tripsSelection.currentValue() as TripsSelectionUpdate?
                if (tripsSelectionUpdate != null) {
                    (stopArrivalsActivity.zoomHelper.value as StopArrivalsZoomHelper).zoomTo(tripsSelectionUpdate.selectedTrips)
                }
            }
            11 -> {
                val accountActionsDialog = target as AccountActionsDialog
                accountActionsDialog.onMainActionClicked()
            }
            12 -> {
                // The declared type shows that the view itself acts as the presenter. The action
                // comes from the clicked view's tag: a null tag makes the click a no-op, and a tag
                // of another type throws.
                val presenter: TodHeadingToPickupPresenter = target as TodAutonomousRideHeadingDropOffView
                val vehicleAction = view.tag as TodRideVehicleAction?
                if (vehicleAction != null) {
                    presenter.onVehicleActionClicked(vehicleAction)
                }
            }
            13 -> {
                val webPaymentAccountFragmentBase = target as WebPaymentAccountFragmentBase
                webPaymentAccountFragmentBase.onRetryClicked()
            }
            14 -> {
                val linesSearchAdapter = target as LinesSearchAdapter
                val context = view.context
                // The third argument, 0, is the popup's gravity; the popup is anchored to the
                // clicked view.
                val popupMenu = PopupMenu(context, view, 0)
                val menuRes = SearchResources.base_search_fragment_clear_history
                ContextMenuInflater(context).inflate(menuRes, popupMenu.b)
                // d0_2 receives 3, the adapter and the context. These are all that link the popup
                // back to linesSearchAdapter.
                popupMenu.e = androidx.work.d0_2(3, linesSearchAdapter, context)
                popupMenu.a()
            }
            15 -> {
                val actionBottomSheet: CytadexFragment = target as ActionBottomSheet
                // The click is logged before the fragment manager is touched.
                actionBottomSheet.submitButtonClick("change_clicked")
                // This is a nullable cast, so a null host skips the rest of the branch, while a
                // host of another activity type throws.
                val fragmentActivity: FragmentActivity? = actionBottomSheet.hostActivity as MicroMobilityPurchaseActivity?
                if (fragmentActivity != null) {
                    val fm = fragmentActivity.supportFragmentManager
                    if (fm.K() != 0) {
                        fm.Y(fm.J(0).id, false)
                    }
                }
            }
            16 -> {
                val userCreationFailureActivity = target as UserCreationFailureActivity
                // The action string is the platform's Settings.ACTION_WIRELESS_SETTINGS, so the
                // system wireless settings screen opens rather than an app screen.
                userCreationFailureActivity.submitEvent(AnalyticsEvent(AnalyticsEventKey.NETWORK_SETTINGS_CLICKED))
                userCreationFailureActivity.startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
            }
            // The adapter only supplies its activity; the confirmation itself runs in the static
            // confirmPurchase.
            17 -> PurchaseCartConfirmationActivity.confirmPurchase((target as PurchaseCartConfirmationActivity.CartAdapter).activity)
            18 -> {
                val paymentOptionsFragment = target as PaymentOptionsFragment
                // Without a selection object the confirm click does nothing, and no analytics
                // event is sent either.
                val selection = paymentOptionsFragment.optionSelection
                if (selection != null) {
                    val selectedPosition = selection.selectedPosition
                    var optionType = -1
                    // -1 means nothing is chosen. The lookup is then skipped and optionType stays
                    // -1, which fails the >= 0 test below.
                    if (selectedPosition != -1) {
                        optionType = selection.optionTypes[selectedPosition]
                    }
                    if (optionType >= 0) {
                        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        builder.put(AnalyticsAttributeKey.TYPE, "confirm_clicked")
                        val key = AnalyticsAttributeKey.SELECTED_TYPE
                        // The numeric type is mapped to its analytics name. Types 0, 1 and
                        // anything above 9 still pass the >= 0 check and are reported as the
                        // string "null". For example, selectedPosition 2 with optionTypes[2] = 6
                        // reports "paypal".
                        val typeName = when (optionType) {
                            2 -> "ideal"
                            3 -> "banconcat"
                            4 -> "giropay"
                            5 -> "sofort"
                            6 -> "paypal"
                            7 -> "direct_debit_sepa"
                            8 -> "credit_card_visa"
                            9 -> "credit_card_mastercard"
                            else -> "null"
                        }
                        builder.put(key, typeName)
                        // IS_CHECKED carries the checkbox state only when the fragment shows a
                        // checkbox; otherwise it is null.
                        builder.putValue(
                            AnalyticsAttributeKey.IS_CHECKED,
                            if (paymentOptionsFragment.showsCheckbox) paymentOptionsFragment.checkbox.isChecked else null
                        )
                        paymentOptionsFragment.submit(builder.build())
                        // Listeners receive the raw optionType, not its analytics name.
                        paymentOptionsFragment.notifyCallback(
                            PaymentOptionsFragment.Listener::class.java,
                            PaymentOptionSelectedCallback(paymentOptionsFragment, optionType)
                        )
                    }
                }
            }
            19 -> (target as FirstTimeLoginActivity).recreate()
            20 -> {
                val depositActivity = target as DepositActivity
                val paymentMethods = depositActivity.viewModel.paymentMethods.currentValue()
                // When CollectionUtils.isEmpty reports no payment methods, the click is ignored
                // entirely: no event is sent and no dialog is shown.
                if (!CollectionUtils.isEmpty(paymentMethods)) {
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.put(AnalyticsAttributeKey.TYPE, "payment_account_change_payment_method_clicked")
                    depositActivity.submitEvent(builder.build())
                    // The selected method may be null; it is put into the bundle as it is.
                    val selectedPaymentMethod: PaymentMethod? = depositActivity.viewModel.selectedPaymentMethod.currentValue()
                    val bundle = Bundle()
                    // Bundle.putParcelableArrayList takes an ArrayList, hence the conversion
                    // through CollectionUtils.toArrayList.
                    bundle.putParcelableArrayList("paymentMethods", CollectionUtils.toArrayList(paymentMethods))
                    bundle.putParcelable("selectedPaymentMethod", selectedPaymentMethod)
                    val paymentMethodActionsFragment = PaymentMethodActionsFragment()
                    paymentMethodActionsFragment.arguments = bundle
                    // The dialog is shown on the activity's support fragment manager under the tag
                    // "actions".
                    paymentMethodActionsFragment.show(depositActivity.supportFragmentManager, "actions")
                }
            }
            21 -> {
                val onboardingFavoritesFragment: CytadexFragment = target as OnboardingFavoritesFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "onboarding_favorites_dismiss_clicked")
                // hostActivity is cast non-nullably, so the fragment must be hosted by
                // UserOnboardingActivity. A null or different host throws after the event has
                // already been sent.
                onboardingFavoritesFragment.submit(builder.build())
                (onboardingFavoritesFragment.hostActivity as UserOnboardingActivity).onFavoritesStepDismissed()
            }
            22 -> (target as ScreenFragmentBase2).proceed(true)
            23 -> {
                val booking = target as TodBookingFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "tod_book_ride_clicked")
                booking.submit(builder.build())
                // requireContext throws if the fragment is not attached. The provider id is passed
                // as a fixed string extra.
                val context = booking.requireContext()
                val intent = Intent(context, TodShuttleBookingActivity::class.java)
                intent.putExtra("providerId", "1653")
                booking.startActivity(intent)
            }
            24 -> {
                val motQrFragment = target as MotQrFragment
                // The activation passes through checkNotNull before logging, and its id goes into
                // the event through putNumber.
                val activation: MotActivation = CollectionUtils.checkNotNull(motQrFragment.activation)
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "mot_activation_details_clicked")
                builder.putNumber(AnalyticsAttributeKey.ID, activation.id)
                motQrFragment.submit(builder.build())
                // The intent uses the host activity as its context and carries the activation as
                // an extra.
                val intent = Intent(motQrFragment.hostActivity, MotActivationDetailsActivity::class.java)
                intent.putExtra("activation", activation)
                motQrFragment.startActivity(intent)
            }
            25 -> {
                val actionsDialog = target as ActionDialog
                actionsDialog.dismissAllowingStateLoss()
            }
            26 -> {
                val stationClickHandler = target as StationSelectionFragment.StationClickHandler
                // The station comes from the clicked view's tag, and a null tag makes the click a
                // no-op.
                val station = view.tag as PurchaseStation?
                if (station != null) {
                    val fragment = stationClickHandler.fragment
                    val step: PurchaseStationSelectionStep = fragment.step
                    // The result combines the current step's id and context with the chosen
                    // station id, and the event reads the station id back from this result.
                    val result = PurchaseStationSelectionStepResult(step.id, step.stepContext, station.id)
                    val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.put(AnalyticsAttributeKey.TYPE, "item_selected")
                    builder.put(AnalyticsAttributeKey.SELECTED_ID, result.stationId)
                    builder.put(AnalyticsAttributeKey.SELECTED_CAPTION, station.caption)
                    builder.put(AnalyticsAttributeKey.SELECTED_TYPE, step.type)
                    fragment.submit(builder.build())
                    fragment.submitResult(result)
                }
            }
            27 -> TicketActivationDisclaimerFragment.w1(target as TicketActivationDisclaimerFragment, view)
            28 -> {
                // The handler only carries the fragment. The feedback form is opened with the
                // fixed string "HC-emptysearch".
                val emptySearchFragment = (target as EmptySearchFragment.FeedbackClickHandler).fragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "send_feedback_clicked")
                emptySearchFragment.submit(builder.build())
                emptySearchFragment.startActivity(FeedbackFormActivity.createIntent(emptySearchFragment.requireContext(), "HC-emptysearch"))
            }
            else -> {
                // Every action not matched above, including negative values and any above 28, ends
                // up here, so such listeners must be given a
                // PaymentRegistrationExplanationFragment as target.
                val paymentRegistrationExplanationFragment: CytadexFragment = target as PaymentRegistrationExplanationFragment
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                builder.put(AnalyticsAttributeKey.TYPE, "continue_clicked")
                paymentRegistrationExplanationFragment.submit(builder.build())
                // The profiles list is read from the fragment's required arguments. When the list
                // is absent, the event is still sent but no callback fires.
                val profiles = paymentRegistrationExplanationFragment.requireArgs().getParcelableArrayList<Parcelable>("profiles")
                if (profiles != null) {
                    paymentRegistrationExplanationFragment.notifyCallback(
                        PaymentRegistrationExplanationFragment.Listener::class.java,
                        ProfilesCallback(profiles)
                    )
                }
            }
        }
    }
}
