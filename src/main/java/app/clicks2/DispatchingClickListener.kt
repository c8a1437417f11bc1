/*
 * Routes one View click to one of many screen, dialog and adapter actions, chosen by the integer
 * type fixed at construction and applied to the target object. Each branch casts target to the
 * single class it expects, so type and target must be paired correctly when the listener is
 * created; a mismatch is only detected at click time, as a ClassCastException. Most branches
 * follow the same order: record an analytics event with AnalyticsEventBuilder, read state from the
 * target or from the clicked view's tag, then start an activity, show a dialog, deliver a callback
 * result or dismiss. Any type outside 0 to 28 falls through to the stop-alerts crowdedness
 * handler.
 */
package app.clicks2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.o0_2
import androidx.fragment.app.FragmentManager
import androidx.room.y_2
import app.bootstrap.TypeDispatcher
import app.clicks3.LinePatternsAdapter
import app.map.handlers.DestinationPickerDialog
import app.map.handlers.LocationSelector
import com.sanjuan.redtulum.R
import app.resources.TicketNavigation
import app.tod.order.TodOrderExtrasViewModel
import app.tripplanner.codec.PickerSelection
import config.ConfigKeys
import app.ui.TransportTypeSelectionFragment
import acsettings.TodAcSettingsDialog
import actions.ActionButtonHost
import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import config.AppConfiguration
import dialogs.AlertDialogFragment
import events.ResultEvent
import helpers.AnalyticsHelpers
import linedetail2.LineDetailPagerAdapter
import collections.CollectionUtils
import logging.Logger
import pincode.PinCodeStep
import privacy.PrivacyConsentDialog
import todride.RideActionListener
import transport.TransportTypeIds
import utils.CsvUtils
import util.ObjectEquality
import utils.StringUtils
import com.facebook.internal.g0_2
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.sessions.n_2
import com.belsavik.justride.sdk.ui.features.ticket.TicketFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.dashboard.DashboardFragment2
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.intro.onboarding.OnboardingLoginActivity
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.mot.qr.MotQrViewerActivity
import com.cytadex.app.reports.list.ReportsListActivity
import com.cytadex.app.stopdetail.CrowdednessReportDialog
import com.cytadex.app.stopdetail.StopAlertsAdapter
import com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity
import com.cytadex.app.suggestedroutes.SuggestedRoutesRefineFragment
import com.cytadex.app.tod.model.TodRideVehicleAC
import com.cytadex.app.tod.order.extras.TodOrderExtrasSelectionDialogFragment
import com.cytadex.app.tod.order.extras.TodOrderSelectedExtra
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingConfirmationActivity
import com.cytadex.app.tod.shuttle.booking.passengersselection.TodAdditionalPassengersSelectionDialogFragment
import com.cytadex.app.tripplanner.TripPlannerActivity
import com.cytadex.app.tripplanner.TripPlannerInputFragment
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.micromobility.purchase.step.filter.MicroMobilityFilterSelectionFragment
import com.cytadex.micromobility.purchase.step.filter.MicroMobilityFilterSelectionStepResult
import com.cytadex.micromobility.purchase.step.filter.MicroMobilityPurchaseFilter
import com.cytadex.payment.account.PaymentAccountUpdateEmailActivity
import com.cytadex.payment.account.actions.AccountActionsSheet
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.suggestedroutes.TripPlanParams
import com.cytadex.ticketing.zalririx.ZalririxBeOut
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutFragment
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutViewModel
import com.cytadex.ticketing.purchase.fare.PurchaseDaySelectionFragment
import com.cytadex.ticketing.purchase.fare.PurchaseDaySelectionViewModel
import com.cytadex.ticketing.quickpurchase.QuickPurchaseSection
import com.cytadex.ticketing.quickpurchase.QuickPurchaseSelectionActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketStatus
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerTransportType
import com.vungle.ads.NativeAd

/**
 * 根据 type 将点击分派给 target 对应的处理逻辑。
 */
class DispatchingClickListener(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnClickListener {

    /**
     * The listener holds no state beyond target and type; every branch works only on those and on
     * the clicked view v. Several branches cast v.tag, so the view must carry the tag object that
     * branch expects, or the cast throws.
     */
    override fun onClick(v: View) {
        when (type) {
            // Passes true to the gateway fragment's purchase handler; the meaning of the flag is
            // defined by PaymentGatewayFragment.
            0 -> (target as PaymentGatewayFragment).onPurchaseClicked(true)

            // If the adapter has no callback attached, the click does nothing. When one is
            // present, it must be a LineDetailFragment, because the cast below is unchecked.
            1 -> {
                val callback = (target as LineDetailPagerAdapter).callback
                if (callback != null) {
                    (callback as LineDetailFragment).showLinePatterns()
                }
            }

            // Delegates entirely to the activity; no analytics or tag reading happens here.
            2 -> (target as PaymentAccountUpdateEmailActivity).submitEmail()

            // Handles "set as origin" in the destination picker. The analytics event is logged
            // first, then the chosen location is sent to the callback, and only then is the dialog
            // dismissed.
            3 -> {
                val toolbarWidget = (target as DestinationPickerDialog)
                toolbarWidget.logEvent(
                    AnalyticsEvent(AnalyticsEventKey.SET_AS_ORIGIN_CLICKED)
                )
                // The location comes from locationView's tag, not from v, so that view must have
                // been tagged with a LocationDescriptor before this click can work.
                val location = toolbarWidget.locationView.getTag() as LocationDescriptor
                // The location is wrapped in a LocationSelector and delivered to whichever
                // callback implements DestinationPickerResult.
                toolbarWidget.notifyCallback(
                    DestinationPickerDialog.DestinationPickerResult::class.java,
                    LocationSelector(location),
                )
                // dismissAllowingStateLoss lets the dismiss go ahead even after the host state has
                // been saved, so a late click does not throw.
                toolbarWidget.dismissAllowingStateLoss()
            }

            // Same pattern as type 1, but reached through LinePatternsAdapter's listener. A null
            // listener means the click is ignored.
            4 -> {
                val listener = (target as LinePatternsAdapter).listener
                if (listener != null) {
                    (listener as LineDetailFragment).showLinePatterns()
                }
            }

            5 -> (target as g0_2).cancel()

            // Opens route suggestions to a favourite location tapped on the dashboard. The tapped
            // view's tag must be a FavoriteLocation whose item is a LocationDescriptor.
            6 -> {
                val bind = target as DashboardFragment2
                val favoriteLocation = (v.tag as FavoriteLocation)
                val location = favoriteLocation.item as LocationDescriptor
                // The event records the caption only if present (addOptional), the location type
                // name from AnalyticsUtils, and the location id.
                bind.submitEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "fav_custom_clicked")
                        addOptional(AnalyticsAttributeKey.SELECTED_CAPTION, location.getCaption())
                        add(AnalyticsAttributeKey.SELECTED_TYPE, AnalyticsUtils.locationTypeName(location.type))
                        addId(AnalyticsAttributeKey.SELECTED_ID, location.id)
                    }.build()
                )
                // Only the destination is set on the builder, so the trip plan leaves origin and
                // other parameters at the builder's defaults.
                val paramsBuilder = TripPlanParams.Builder()
                paramsBuilder.destination = favoriteLocation.item as LocationDescriptor
                val tripPlanParams = paramsBuilder.build()
                val context = bind.requireContext()
                // The planner intent targets SuggestRoutesActivity and is started from the
                // fragment, so the fragment must still be attached for requireContext to succeed.
                bind.startActivity(TripPlannerActivity.createPlannerIntent(context, SuggestRoutesActivity::class.java, tripPlanParams, true))
            }

            // Opens line detail for the suggested line's group, line and stop, with null as the
            // last argument. The button click is tracked after the activity is started.
            7 -> {
                (target as TripNotificationSuggestionFragment).apply {
                    startActivity(
                        LineDetailActivity.createIntent(
                            requireContext(),
                            getLine().getGroup().id,
                            getLine().lineId,
                            getStop().id,
                            null,
                        )
                    )
                    trackButtonClick("suggested_line", getLine(), null)
                }
            }

            // Delivers the walking-time choice by wrapping the dialog itself in a TypeDispatcher
            // as the RouteOptionsResult payload, then dismisses.
            8 -> {
                val dialogResault = target as MaxWalkingTimePickerDialog
                dialogResault.notifyCallback(
                    MaxWalkingTimePickerDialog.RouteOptionsResult::class.java,
                    TypeDispatcher(dialogResault),
                )
                dialogResault.dismissAllowingStateLoss()
            }

            // Back from the refine screen logs back_clicked with refine mode fixed to true. It
            // then finishes the host activity; the safe call means nothing happens when the
            // fragment is detached.
            9 -> {
                val analytics = target as SuggestedRoutesRefineFragment
                analytics.submitEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "back_clicked")
                        addBoolean(AnalyticsAttributeKey.IS_IN_REFINE_MODE, true)
                    }.build()
                )
                analytics.getActivity()?.finish()
            }

            10 -> {
                val containerView = target as TodOrderExtrasSelectionDialogFragment
                val selectedExtras = kotlin.sequences.a_2.B(
                    kotlin.sequences.a_2.v(o0_2(containerView.containerView), n_2(5))
                ) as List<TodOrderSelectedExtra>
                // Each extra becomes an "id:value" string, for example id a with value 2 gives
                // a:2. The strings are then combined by CsvUtils.toCsv.
                val extrasCsv = CsvUtils.toCsv(
                    selectedExtras.map { extra -> StringUtils.join(":", extra.id, extra.value.toString()) }
                )
                containerView.logEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "save_clicked")
                        // The CSV string, not a number, is logged under the COUNT key, and only
                        // when it is non-null.
                        addOptional(AnalyticsAttributeKey.COUNT, extrasCsv)
                    }.build()
                )
                val viewModel: TodOrderExtrasViewModel = containerView.viewModel.value
                // Extras are persisted through the view model before the dialog is dismissed, so
                // the save call still has a live context from requireContext.
                viewModel.saveOrderExtras(containerView.requireContext(), selectedExtras)
                containerView.dismissAllowingStateLoss()
            }

            // Opens the intermediate-stops editor for a result. The analytics flag reflects
            // whether the input fragment is currently in refine mode.
            11 -> {
                (target as TripPlannerInputFragment).run {
                    submitEvent(
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.EDIT_INTERMEDIATE_CLICKED).apply {
                            addFlag(AnalyticsAttributeKey.IS_IN_REFINE_MODE, isInRefineMode())
                        }.build()
                    )
                    // The result returns to this fragment's onActivityResult under request code
                    // 1123, so any handler for it must match that value.
                    startActivityForResult(createIntermediatesIntent(requireContext()), 1123)
                }
            }

            // Selects an account action card. The card's index is taken from its Int tag.
            12 -> {
                val controllerView = target as AccountActionsSheet.ActionCardsHolder
                val intValue = (v.tag as Int)
                (v as MaterialCardView).setChecked(true)
                controllerView.selectCard(intValue)
            }

            // Logs the continue-traveling click, then aborts a pending be-out request if there is
            // one.
            13 -> {
                val clickView = target as ZalririxBeOutFragment
                AnalyticsHelpers.submitWithAttribute(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "zalririx_be_out_continue_traveling_button_clicked",
                    "build(...)",
                    clickView.analyticsLazy.value,
                )

                val viewModel = clickView.viewModel.value as ZalririxBeOutViewModel
                Logger.debug("ZalririxBeOutViewModel", "abort()")
                // The as? cast gives null for any request state other than Pending, so abort is
                // invoked only while a be-out is still pending; otherwise the click only logs.
                val pending = viewModel.zalririx.beOutRequest.state.value as? ZalririxBeOut.Pending
                if (pending != null) {
                    pending.abort.invoke()
                    Logger.debug("ZalririxBeOutViewModel", "be out aborted.")
                }
            }

            // Converts the date picker's day into a millisecond timestamp at local midnight and
            // checks it against the step's allowed days.
            14 -> {
                val root = target as PurchaseDaySelectionFragment
                val calendar = root.calendar
                // clear() resets every calendar field, milliseconds included. Setting year, month,
                // day and 0:0:0 then yields an exact midnight value that can match selectableDays
                // entries by equality. Without the clear, leftover milliseconds would make
                // contains fail.
                calendar.clear()

                val displayDate = root.datePicker
                // DatePicker and Calendar both count months from 0, so getMonth can be passed
                // straight through.
                root.calendar.set(displayDate.getYear(), displayDate.getMonth(), displayDate.getDayOfMonth(), 0, 0, 0)
                val timePathMillis = calendar.getTimeInMillis()

                val viewModel = root.viewModel.value as PurchaseDaySelectionViewModel
                val result = ResultEvent<PurchaseDaySelectionViewModel.SelectionResult>()
                val selectableDays = viewModel.step.selectableDays
                // A null selectableDays means no restriction: the elvis returns true and every
                // date is posted as Valid.
                if (selectableDays?.contains(timePathMillis) ?: true) {
                    result.post(PurchaseDaySelectionViewModel.SelectionResult.Valid(timePathMillis))
                } else {
                    // An invalid date uses the step's own error message, falling back to the
                    // generic error title string when the step has none.
                    val errorMessage = viewModel.step.errorMessage
                        ?: viewModel.getAppContext().applicationContext.getString(R.string.general_error_title)
                    result.post(PurchaseDaySelectionViewModel.SelectionResult.Invalid(errorMessage))
                }
                // The result is posted before anyone subscribes; the observer is attached against
                // the view lifecycle owner, so delivery is tied to the fragment's view being
                // alive.
                result.subscribe(root.viewLifecycleOwner, y_2(root, 7))
            }

            // With no quickPurchaseInfo the click does nothing. Otherwise the disclaimer dialog is
            // shown when shouldShowDisclaimer says so, and the quick purchase selection screen is
            // opened directly when it does not.
            15 -> {
                val profileRow = target as QuickPurchaseSection
                val quickPurchaseInfo = profileRow.quickPurchaseInfo
                if (quickPurchaseInfo != null) {
                    val defaultConfig = quickPurchaseInfo.disclaimer
                    if (profileRow.shouldShowDisclaimer(defaultConfig)) {
                        profileRow.showDisclaimerDialog(defaultConfig!!, null)
                    } else {
                        val context = profileRow.requireContext()
                        profileRow.startActivity(Intent(context, QuickPurchaseSelectionActivity::class.java))
                    }
                }
            }

            // A view with no Ticket tag returns early, and the click is ignored.
            16 -> {
                val ap = target as TicketsFragment
                val ticket = v.tag as Ticket? ?: return
                val key = ticket.id
                // Ticket status decides the destination. Not-yet-valid, issuing, valid and
                // auto-activate tickets open the ticket screen; auto-managed and active tickets
                // open validation. Every other status does nothing and logs nothing.
                when (ticket.status) {
                    TicketStatus.NOT_YET_VALID,
                    TicketStatus.ISSUING_IN_PROGRESS,
                    TicketStatus.VALID,
                    TicketStatus.VALID_AUTO_ACTIVATE -> {
                        ap.submitEvent(TicketNavigation.createClickEvent(ticket))
                        ap.startActivity(TicketNavigation.createTicketIntent(v.getContext(), key, ticket))
                    }

                    TicketStatus.VALID_AUTO_MANAGED,
                    TicketStatus.ACTIVE -> {
                        ap.submitEvent(TicketNavigation.createClickEvent(ticket))
                        ap.startActivity(
                            TicketValidationActivity.createValidationIntent(v.getContext(), key.providerId, key.agencyKey, key)
                        )
                    }

                    else -> Unit
                }
            }

            17 -> {
                NativeAd.b(target as NativeAd, v)
            }

            // Logs the add-report click before opening the new report flow.
            18 -> {
                (target as ReportsListActivity).let { dispatcher ->
                    dispatcher.reportEvent(
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            add(AnalyticsAttributeKey.TYPE, "add_service_report_clicked")
                        }.build()
                    )
                    dispatcher.openNewReport()
                }
            }

            // Continues the micro-mobility purchase with the selected filter. A selectedIndex of
            // -1 means nothing is selected, so purchaseFilter stays null and the click does
            // nothing.
            19 -> {
                val dialog = target as MicroMobilityFilterSelectionFragment
                val filterStepCallback = dialog.filterList
                val purchaseFilter = filterStepCallback.selectedIndex.takeIf { it != -1 }
                    ?.let { index -> filterStepCallback.filters.get(index) as MicroMobilityPurchaseFilter }

                if (purchaseFilter != null) {
                    val filterId = purchaseFilter.id
                    dialog.submitEvent(
                        AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                            add(AnalyticsAttributeKey.TYPE, "continue_clicked")
                            add(AnalyticsAttributeKey.SELECTED_ID, filterId)
                            add(AnalyticsAttributeKey.SELECTED_CAPTION, purchaseFilter.caption)
                            add(AnalyticsAttributeKey.SELECTED_TYPE, dialog.step.filterType)
                        }.build()
                    )

                    // The step result carries the step id, the step data and the chosen filter id,
                    // for example filter id x on step s gives a result for step s with filter x.
                    val step = dialog.step
                    val selectionStepResult = MicroMobilityFilterSelectionStepResult(
                        step.stepId,
                        step.stepData,
                        filterId,
                    )

                    val microMobilityConfirmationInfo = purchaseFilter.confirmationInfo
                    // When the filter has confirmation info, the step is not completed here. The
                    // result is stored in the alert dialog's arguments under "result", and the
                    // dialog is shown in the child fragment manager with tag filter_confirmation.
                    // Without confirmation info, the step completes immediately.
                    if (microMobilityConfirmationInfo != null) {
                        val dialogBuilder = AlertDialogFragment.Builder(v.context)
                        dialogBuilder.setDialogTag("filter_confirmation")
                        dialogBuilder.setImage(microMobilityConfirmationInfo.image)
                        dialogBuilder.putText(microMobilityConfirmationInfo.title, "title")
                        dialogBuilder.putText(microMobilityConfirmationInfo.message, "message")
                        dialogBuilder.putText(microMobilityConfirmationInfo.positiveButton, "positiveButton")
                        dialogBuilder.putText(microMobilityConfirmationInfo.negativeButton, "negativeButton")
                        dialogBuilder.args.putParcelable("result", selectionStepResult)
                        dialogBuilder.build().show(dialog.getChildFragmentManager(), "filter_confirmation")
                    } else {
                        dialog.onStepCompleted(selectionStepResult)
                    }
                }
            }

            // Delegates to the host's action; any logging is up to ActionButtonHost.
            20 -> {
                (target as ActionButtonHost).performAction()
            }

            // Saves the transport-type choices. Each type in the current selection that is shown
            // on screen but left unchecked is removed from a fresh copy of the stored preference.
            // For example, with selection {bus, train, ferry}, shown {bus, train} and checked
            // {bus}, train is removed and ferry is kept because it was not shown.
            21 -> {
                val confirmDialogTypeUi = target as TransportTypeSelectionFragment
                val pickerSelection = confirmDialogTypeUi.appData.get("TRIP_PLANNER_CONFIGURATION") as PickerSelection
                for (type in pickerSelection.getTransportTypes()) {
                    if (confirmDialogTypeUi.shownTypes.contains(type) && !confirmDialogTypeUi.checkedTypes.contains(type)) {
                        val resultSelection = HashSet(pickerSelection.typesPreference.read())
                        resultSelection.remove(type)
                        pickerSelection.setTransportTypes(resultSelection)
                    }
                }

                confirmDialogTypeUi.submitEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "save_clicked")
                        add(AnalyticsAttributeKey.ACTIVITY_NAME, confirmDialogTypeUi.getScreenName())
                        // The settings mask is computed after the loop, so it reflects the updated
                        // transport types rather than the ones read on entry.
                        addMask(
                            AnalyticsAttributeKey.SET_SETTINGS_MASK,
                            TransportTypeIds.toMask(pickerSelection.getTransportTypes() as Set<TripPlannerTransportType>),
                        )
                    }.build()
                )
                // The host closes the settings screen only after the event is logged.
                confirmDialogTypeUi.host.closeSettings()
            }

            // Finishes the onboarding login step. The payment context is read from the app
            // configuration under PAYMENT_CONTEXT.
            22 -> {
                val listener = target as OnboardingLoginActivity
                listener.reportEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "ok_clicked")
                    }.build()
                )

                val paymentContext = (listener.appData.get("CONFIGURATION") as AppConfiguration).get(ConfigKeys.PAYMENT_CONTEXT)

                // Without a payment context, registration is skipped: a warning is logged,
                // onboarding completes and the handler returns early.
                if (paymentContext == null) {
                    Logger.warning("OnboardingLoginActivity", "No payment context")
                    listener.completeOnboarding()
                    return
                }

                // The registration result comes back to the activity under request code 2354.
                listener.startActivityForResult(
                    PaymentRegistrationActivity.createStartIntent(listener, PaymentRegistrationType.REGISTRATION, paymentContext),
                    2354,
                )
            }

            // The dialog receives one less than the booking's passengerCount, for example 3
            // becomes 2, under the argument key passengersCount.
            23 -> {
                val activity = target as TodShuttleBookingConfirmationActivity
                val passengersCount = activity.passengerCount - 1
                val dialog = TodAdditionalPassengersSelectionDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt("passengersCount", passengersCount)
                    }
                }
                dialog.show(activity.getSupportFragmentManager(), "passenger_count_dialog")
            }

            24 -> {
                // Submits whatever pin the pin code view currently holds; no length check happens
                // here.
                val fragmentRoutes = target as PinCodeStep
                fragmentRoutes.onPinCodeEntered(fragmentRoutes.pinCodeView.getPinCode())
            }

            25 -> {
                TicketFragment.z1(target as TicketFragment, v)
            }

            // The continue click is reported to both Firebase Analytics and the screen's own
            // logEvent before privacy is accepted with the PRIVACY_AGREED_BY_CTA_CLICK source.
            26 -> {
                val fragment = target as PrivacyConsentDialog
                val context = fragment.requireContext()
                FirebaseAnalytics.getInstance(context).a(null, "privacy_update_dialog_continue_click")
                fragment.logEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "continue_clicked")
                    }.build()
                )
                fragment.acceptPrivacy(context, "PRIVACY_AGREED_BY_CTA_CLICK")
            }

            // Ends a ride from the QR viewer. The event logs the id of the first activation only,
            // but the full activations list is passed to the exit activation screen as a
            // parcelable ArrayList under "activations".
            27 -> {
                val dialog = target as MotQrViewerActivity
                val activation = CollectionUtils.first(dialog.activations)
                dialog.submitEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "mot_end_ride_clicked")
                        addId(AnalyticsAttributeKey.ID, activation.id)
                    }.build()
                )
                val context = dialog.requireContext()
                val activations = dialog.activations
                val intent = Intent(context, MotStationExitActivationActivity::class.java)
                intent.putParcelableArrayListExtra("activations", CollectionUtils.toArrayList(activations))
                dialog.startActivity(intent)
            }

            // Builds a TodRideVehicleAC from the toggle's activated state, the fan slider
            // truncated to Int (for example 2.0 becomes 2) and the raw temperature slider value.
            // The same three values are logged.
            28 -> {
                val bind = target as TodAcSettingsDialog

                val activated = bind.acToggle.isActivated
                val fanSpeed = bind.fanSlider.value.toInt()
                val temperature = bind.temperatureSlider.value
                val ac = TodRideVehicleAC(fanSpeed, temperature, activated)
                bind.logEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "tod_ac_settings_selected")
                        addInt(AnalyticsAttributeKey.TOD_AC_FAN, ac.fanSpeed)
                        addFloat(AnalyticsAttributeKey.TOD_AC_TEMP, ac.temperature)
                        addBoolean(AnalyticsAttributeKey.TOD_AC_ENABLED, ac.enabled)
                    }.build()
                )
                // The ride callback is notified only when the new settings differ from currentAc.
                // The dialog is dismissed in either case.
                if (!ObjectEquality.areEqual(bind.currentAc, ac)) {
                    bind.notifyCallback(
                        RideActionListener::class.java,
                        androidx.credentials.playservices.a_2(ac, 28)
                    )
                }
                bind.dismissAllowingStateLoss()
            }

            else -> {
                // The default branch handles the not-crowded click in the stop alerts section,
                // logging the stop's server id from the activity.
                val adapter = target as StopAlertsAdapter
                val activity = adapter.activity
                val stop = adapter.stop
                activity.reportEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                        add(AnalyticsAttributeKey.TYPE, "crowdedness_section_not_crowded_clicked")
                        addServerId(AnalyticsAttributeKey.STOP_ID, activity.stopId)
                    }.build()
                )
                val fm: FragmentManager = activity.getSupportFragmentManager()
                // The fragment tag "f" guards against stacking several report dialogs when the
                // button is tapped repeatedly; a new dialog is shown only when none with that tag
                // exists.
                if (fm.findFragmentByTag("f") == null) {
                    val stopId = stop.id
                    CrowdednessReportDialog().apply {
                        arguments = Bundle().apply {
                            // The stop's id is passed as a parcelable argument under stop_id for
                            // the crowdedness report dialog.
                            putParcelable("stop_id", stopId)
                        }
                    }.show(fm, "f")
                }
            }
        }
    }
}
