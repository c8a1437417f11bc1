/*
 * Routes a view click to one of many screen-specific handlers, picked by a numeric action id given
 * when the listener is built. Each branch casts the stored target to the type it expects and then
 * works only through that object and the clicked view. Most branches follow the same pattern:
 * record an analytics button-click event tagged with a type string, then open an activity, show or
 * dismiss a dialog, or call back into the target. Because one class serves every screen, the id
 * and the target must be paired correctly when the listener is created, or the branch's cast
 * fails.
 */
package app.click2

import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.t_2
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketActivity
import com.belsavik.justride.sdk.ui.features.universalticket.main.MainTicketFragment
import com.belsavik.justride.sdk.ui.features.universalticket.regulations.TicketRegulationsFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifications.TripNotificationReplaceConsentDialog
import com.cytadex.app.general.settings.notifications.NotificationSettingsActivity
import com.cytadex.app.gcm.popup.rate.RatePopupDialog
import com.cytadex.app.home.dashboard.DashboardFragment2
import com.cytadex.app.home.lines.LocationsEmptySearchLineViewFactory
import com.cytadex.app.intro.onboarding.UserOnboardingActivity
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.search.AppSearchLocationCallback
import com.cytadex.app.suggestedroutes.SuggestedRoutesDismissListener
import com.cytadex.app.suggestedroutes.SuggestedRoutesItemClickListener
import com.cytadex.app.suggestedroutes.SuggestedRoutesRefineFragment
import com.cytadex.app.suggestedroutes.SuggestedRoutesSpinnerAdapter
import com.cytadex.app.suggestedroutes.TripPlanOptionsFragment
import com.cytadex.app.tod.TodColorPickerDialog
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.app.tod.order.extras.TodOrderExtrasSelectionDialogFragment
import com.cytadex.app.tod.pincode.TodAutonomousRidePinCodeDialogFragment
import com.cytadex.app.tracking.TrackingCondition
import com.cytadex.app.tripplanner.TripPlannerInputFragment
import com.cytadex.home.lines.search.SearchLineActivity
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.search.SearchLocationActivity
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.ticketing.zalririx.intro.ZalririxIntroFragment
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.purchase.fare.FareSelectionFragment
import com.cytadex.ticketing.purchase.storedvalue.PayAsYouGoPurchaseIntent
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.vouchers.VoucherManagementActivity
import com.cytadex.transit.LocationDescriptor
import com.cytadex.view.dialogs.BottomSheetMenuDialogFragment
import com.cytadex.view.dialogs.DropDownListPopup
import com.cytadex.extension.submitEvent
import com.cytadex.micromobility.purchase.step.filter.FilterStep
import com.cytadex.payment.account.actions.PaymentAccountActionsFragment
import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import config.AppConfiguration
import cancellation.CancelOrderDialogFragment
import config.ConfigKeys
import delivery.DeliveryScheduleDialog
import app.map.handlers.DestinationPickerDialog
import lazyvalues.LazyHolder
import app.ui.clicks.LineSearchHost
import marketing.MarketingEvent
import app.mot.MotBannerController
import app.callbacks5.ManualFareSelectionDialog
import app.callbacks5.MotActivationSuggestionsFragment
import app.ui.MicroMobilityOnboardingFragment
import payments.PaymentSubmitRequest
import pincode.PinCodeHost
import ticketview.TicketFlipHost
import utils.DrawableUtils
import utils.IntentUtils2
import app.settings.WalletIntents

/**
 * Click listener that runs one of several handlers on [target], selected by [actionId].
 */
class DispatchingClickListener(val target: Any?, val actionId: Int) : View.OnClickListener {
    /**
     * Picks the branch with a single `when` on actionId. The `as` casts are unchecked against the
     * id, so a target of the wrong type throws ClassCastException before any work is done. Any id
     * not matched by 0 to 28, including negative ids, falls through to the final branch.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            // The clicked view carries its menu entry as its tag. If the view or its tag is null,
            // nothing happens and the sheet stays open.
            0 -> {
                val dialog = target as BottomSheetMenuDialogFragment
                val menuItem = v?.getTag() as BottomSheetMenuDialogFragment.MenuItem?
                if (menuItem != null) {
                    // Registered callbacks are told about the selection before the sheet is
                    // dismissed, so they still see the dialog while it is attached.
                    // dismissAllowingStateLoss lets the dismissal go through even after the host's
                    // state has been saved.
                    dialog.notifyCallback(
                        BottomSheetMenuDialogFragment.MenuSelectionCallback::class.java
                    ) { callback -> callback.onMenuItemSelected(menuItem) }
                    dialog.dismissAllowingStateLoss()
                }
                return
            }

            1 -> {
                val lineSearchHost =
                    target as LineSearchHost

                // The search-click event always carries transit type "All", because this entry
                // point opens the line search without filtering by mode.
                var searchClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                searchClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "search_clicked"
                )
                searchClicked.put(AnalyticsAttributeKey.TRANSIT_TYPE, "All")
                lineSearchHost.submit(searchClicked.build())
                // A marketing event is sent besides the analytics event; it needs the view's
                // context, so this branch expects a non-null view.
                MarketingEvent.MarketingEventBuilder("lines_search_tap")
                    .send(v!!.context)
                var context = v.getContext()
                var emptySearchLineViewFactory =
                    lineSearchHost.getEmptySearchLineViewFactory() as LocationsEmptySearchLineViewFactory
                var intent = Intent(context, SearchLineActivity::class.java)
                // The null transit type and agency extras are cast to Parcelable? only to select
                // the putExtra overload. The search therefore starts unfiltered.
                intent.putExtra("transitType", null as Parcelable?)
                intent.putExtra("agency", null as Parcelable?)
                intent.putExtra("emptySearchLineViewFactory", emptySearchLineViewFactory)
                // The result comes back to the host under request code 1159, so the host must
                // recognize that code to act on the chosen line.
                lineSearchHost.startActivityForResult(
                    intent,
                    1159
                )
            }

            2 -> {
                val flipHost: TicketFlipHost = this.target as TicketFlipHost
                var overlayBottomSheet = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                overlayBottomSheet.put(
                    AnalyticsAttributeKey.TYPE,
                    "flip_clicked"
                )
                flipHost.submit(overlayBottomSheet.build())
                // Flips the ticket by swapping the visibilities of the container's first two
                // children. For example, child 0 VISIBLE and child 1 GONE become GONE and VISIBLE.
                // With fewer than two children the click is only logged, and children past index 1
                // are never touched.
                var main = flipHost.container
                if (main.getChildCount() > 1) {
                    var previous = main.getChildAt(0)
                    var next = main.getChildAt(1)
                    if (previous != null && next != null) {
                        var visibility = previous.getVisibility()
                        previous.setVisibility(next.getVisibility())
                        next.setVisibility(visibility)
                    }
                }
            }

            3 -> {
                val dialog = this.target as DestinationPickerDialog
                // The favorite click is logged before the result is sent, and the dialog closes
                // afterwards either way.
                var _event = AnalyticsEvent(AnalyticsEventKey.SET_AS_FAVORITE_CLICKED)
                dialog.reportEvent(_event)
                // The location comes from the location view's tag and may be null. It is passed to
                // the callback unchanged, so callbacks must accept a null location.
                val location = dialog.locationView.getTag() as LocationDescriptor?
                dialog.dispatchCallback(
                    DestinationPickerDialog.DestinationPickerResult::class.java
                ) { callback -> callback.onSetAsFavorite(location) }
                dialog.dismissAllowingStateLoss()
            }

            4 -> {
                val layout = this.target as t_2
                // Toggles whether the edit text hides its content. -1 marks that there is no
                // cursor end to restore. When the edit text is absent, the click does nothing.
                var curs = -1
                var editText = layout.f
                if (editText != null) {
                    editText = layout.f
                    // The selection end is read before the transformation method changes and set
                    // again after it. For example, a cursor at 5 is put back at 5. A negative
                    // result skips the restore.
                    curs = editText.getSelectionEnd()
                    editText = layout.f
                    var isPasswordField =
                        editText != null && editText.getTransformationMethod() is PasswordTransformationMethod
                    // A PasswordTransformationMethod means the text is hidden now, so it is
                    // cleared to show the text. Any other method, including none, is replaced with
                    // the password method.
                    if (isPasswordField) {
                        editText = layout.f
                        editText!!.setTransformationMethod(null as TransformationMethod?)
                    } else {
                        editText = layout.f
                        editText!!.setTransformationMethod(
                            PasswordTransformationMethod.getInstance()
                        )
                    }
                    if (curs >= 0) {
                        editText = layout.f
                        editText!!.setSelection(curs)
                    }
                    // Called only after the toggle and cursor restore, so it runs against the new
                    // state.
                    layout.p()
                }
            }

            5 -> {
                val activity = this.target as UniversalTicketActivity
                // These three branches only hand the target and clicked view to the static helpers
                // of their screens.
                UniversalTicketActivity.v1(activity, v)
            }

            6 -> {
                val fragment = this.target as MainTicketFragment
                MainTicketFragment.y1(fragment, v)
            }

            7 -> {
                val fragment = this.target as TicketRegulationsFragment
                TicketRegulationsFragment.v1(fragment, v)
            }

            8 -> {
                val dialog = this.target as TripNotificationReplaceConsentDialog
                // Declining only logs the event and closes the consent dialog. No callback reports
                // the decline.
                var decline = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                decline.put(
                    AnalyticsAttributeKey.TYPE,
                    "replace_line_declined"
                )
                dialog.submitEvent(decline.build())
                dialog.dismiss()
            }

            9 -> {
                val dialog = this.target as RatePopupDialog
                dialog.dismiss()
            }

            10 -> {
                val dashboard = this.target as DashboardFragment2
                var addClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                addClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "add_custom_clicked"
                )
                dashboard.submit(addClicked.build())
                // The two string resources give the search screen its new-favorite label and its
                // empty-history text. The boolean flags are passed as given.
                var newFavoriteLabelStrId = R.string.new_favorite_label
                var emptyLocationSearchTextId = R.string.empty_location_search_history
                var callback = AppSearchLocationCallback(
                    newFavoriteLabelStrId,
                    emptyLocationSearchTextId, true, true, false, false
                )
                // The search is tagged with the "dashboard_favorites_section" source. Its result
                // returns to the dashboard under request code 1004.
                dashboard.startActivityForResult(
                    SearchLocationActivity.createSearchIntent(
                        dashboard.requireContext(),
                        callback,
                        "dashboard_favorites_section"
                    ),
                    1004
                )
            }

            11 -> {
                val fragment = this.target as TripPlanOptionsFragment
                var context = fragment.requireContext()
                // The time choices are read from the app configuration entry stored under
                // "CONFIGURATION". Any other type stored there makes the cast fail.
                var timeOptions =
                    (fragment.appDataManager.getAppDataPart<Any>("CONFIGURATION") as AppConfiguration).get(ConfigKeys.REFINE_TIME_OPTIONS)
                var adapter = SuggestedRoutesSpinnerAdapter(
                    context,
                    R.layout.spinner_text_item_dropdown,
                    R.layout.spinner_text_item_dropdown,
                    timeOptions
                )
                // The popup is modal and anchored to the clicked view. Item clicks and dismissal
                // go to listeners that hold the fragment, and the item listener also holds the
                // popup.
                var listPopup = DropDownListPopup(context)
                listPopup.setAdapter(adapter)
                listPopup.setModal(true)
                listPopup.setAnchorView(v)
                listPopup.setOnItemClickListener(SuggestedRoutesItemClickListener(fragment, listPopup))
                listPopup.setOnDismissListener(SuggestedRoutesDismissListener(fragment))
                listPopup.show()
                // The time view's arrow drawable is set to point up while the list is open.
                DrawableUtils.setDrawable(
                    fragment.timeView,
                    R.drawable.ic_arrow_up_16, 4
                )
                var editTime = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.EDIT_TIME_CLICKED
                )
                // The event records whether the fragment was in refine mode when the time was
                // edited.
                editTime.put(
                    AnalyticsAttributeKey.IS_IN_REFINE_MODE,
                    fragment.isInRefineMode()
                )
                fragment.submit(editTime.build())
            }

            12 -> {
                val fragment = this.target as SuggestedRoutesRefineFragment
                fragment.reportRefineClick("action_clicked")
            }

            13 -> {
                // The option views behave like a radio group. Clicking an option that is already
                // activated does nothing. Otherwise every option is cleared, the clicked one is
                // activated, and the dialog is told once.
                val dialog = this.target as TodColorPickerDialog
                var isActivated = v!!.isActivated()
                if (!isActivated) {
                    val viewIterator = dialog.optionViews.iterator()
                    while (viewIterator.hasNext()) {
                        val view = viewIterator.next()
                        view.setActivated(false)
                    }
                    v.setActivated(true)
                    dialog.onOptionSelected()
                }
            }

            14 -> {
                val fragment = this.target as TodAutonomousRidePinCodeDialogFragment
                fragment.dismissAllowingStateLoss()
            }

            15 -> {
                val dialog = this.target as TripPlannerInputFragment
                // Each click gives haptic feedback and stops the button's pulse animation if the
                // icon is an AnimatedVectorDrawable.
                dialog.intermediateButton.performHapticFeedback(3)
                var pulseDrawable = dialog.intermediateIcon.getDrawable()
                if (pulseDrawable is AnimatedVectorDrawable) {
                    (pulseDrawable as AnimatedVectorDrawable).stop()
                }
                // Marking this tracking condition records that the user has used the intermediate
                // action, against the current context.
                TrackingCondition.SUPPRESS_INTERMEDIATE_ACTION_PULSE_ANIMATION.mark(
                    dialog.requireContext()
                )
                // One button toggles the intermediate field. It shows the field when hidden and
                // hides it when shown, and the logged event type matches the direction.
                if (!dialog.isIntermediateShown()) {
                    var addClicked = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    addClicked.put(
                        AnalyticsAttributeKey.TYPE,
                        "add_intermediate_clicked"
                    )
                    dialog.submit(addClicked.build())
                    dialog.showIntermediate()
                } else {
                    var closeClicked = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    closeClicked.put(
                        AnalyticsAttributeKey.TYPE,
                        "close_intermediate_clicked"
                    )
                    dialog.submit(closeClicked.build())
                    dialog.hideIntermediate()
                }
            }

            16 -> {
                val fragment = this.target as PaymentAccountActionsFragment
                // getSelectedAction is called again for each field. The event and the request
                // therefore reflect the action selected at click time, and each call must return
                // the same selection.
                var submitClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                submitClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "submit_clicked"
                )
                submitClicked.put(
                    AnalyticsAttributeKey.SELECTED_CAPTION,
                    fragment.getSelectedAction().caption
                )
                submitClicked.put(
                    AnalyticsAttributeKey.SELECTED_TYPE,
                    fragment.getSelectedAction().type
                )
                fragment.submit(submitClicked.build())
                // The submitted request carries the selected action's id, type and payload. The
                // caption is used only for analytics.
                var submitRequest = PaymentSubmitRequest(
                    fragment.getSelectedAction().actionId,
                    fragment.getSelectedAction().type, fragment.getSelectedAction().payload
                )
                fragment.submitAction(submitRequest)
            }

            17 -> {
                val fragment = target as ZalririxIntroFragment
                // The lazy holder is resolved here, at the first click, to get the analytics sink.
                // Its value must be an AnalyticsSink.
                val analyticsSink = (fragment.analyticsSinkLazy as LazyHolder<*>).value as AnalyticsSink
                var swipeClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                swipeClicked.put(AnalyticsAttributeKey.TYPE, "lets_swipe_clicked")
                analyticsSink.submit(swipeClicked.build())
                (ZalririxTicketingManager.instanceHolder.get() as ZalririxTicketingManager).onIntroCompleted()
            }

            18 -> {
                val fragment = target as FareSelectionFragment
                fragment.reportClick("view_tickets_center_clicked")
                // The host activity is finished before the wallet is opened. If no wallet intent
                // is available, the click only closes the flow.
                fragment.hostActivity.finish()
                var intent = WalletIntents.getWalletIntent(fragment.requireContext())
                if (intent != null) {
                    IntentUtils2.startActivitySafely(fragment.requireContext(), intent)
                }
            }

            19 -> {
                val fragment = target as TicketsFragment
                // Two view tags carry the purchase parameter and the stored-value status. Either
                // may be null, and both are passed on as they are.
                var purchaseParam = v?.getTag(R.id.view_tag_param1) as String?
                var storedValueStatus = v?.getTag(R.id.view_tag_param2) as String?
                var payAsYouGoClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                payAsYouGoClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "pay_as_you_go_section_item_clicked"
                )
                payAsYouGoClicked.put(
                    AnalyticsAttributeKey.STORED_VALUE_STATUS,
                    storedValueStatus
                )
                fragment.submit(payAsYouGoClicked.build())
                // The pay-as-you-go intent wraps the purchase parameter, and the purchase screen
                // opens with no extra argument.
                var purchaseIntent = PayAsYouGoPurchaseIntent(purchaseParam)
                fragment.startActivity(
                    PurchaseTicketActivity.createPurchaseIntent(
                        v!!.context,
                        purchaseIntent,
                        null
                    )
                )
            }

            20 -> {
                val activity = target as VoucherManagementActivity
                val analyticsTracker = activity.analyticsTracker
                var voucherClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                voucherClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "add_voucher_clicked"
                )
                analyticsTracker.submit(voucherClicked.build())
                // Reuses the activity's add-voucher action, passing a null view because it is not
                // triggered from a specific one.
                activity.addVoucher(null as View?)
            }

            21 -> {
                val fragment = this.target as CancelOrderDialogFragment
                fragment.dismissAllowingStateLoss()
            }

            22 -> {
                val callback = this.target as FilterStep.FilterStepCallback
                // The card's tag holds the filter id. A null tag ignores the click, and a tag of
                // another type makes the cast throw. The card is checked before the callback runs,
                // so the callback sees the new state.
                var tag = v?.tag as Int?
                if (tag != null) {
                    (v as MaterialCardView).setChecked(true)
                    callback.onFilterSelected(tag)
                }
            }

            23 -> {
                val controller = target as MotBannerController
                var reconnectClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                reconnectClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "reconnect_clicked"
                )
                controller.submit(reconnectClicked.build())
                var context = controller.requireContext()
                // Opens payment registration with a PURCHASE outcome and a fixed flow name, from
                // the controller's context.
                var outcomeType = PaymentRegistrationType.PURCHASE
                var paymentFlowName = "IsraelMot"
                var intent = PaymentRegistrationActivity.createStartIntent(context, outcomeType, paymentFlowName)
                controller.startActivity(intent)
            }

            24 -> {
                val activity = this.target as TodOrderActivity
                // When ride options can't be changed, the click is ignored completely and nothing
                // is logged.
                if (activity.canChangeRideOptions) {
                    var changeRideClicked = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    changeRideClicked.put(
                        AnalyticsAttributeKey.TYPE,
                        "change_ride_options_clicked"
                    )
                    activity.sendEvent(changeRideClicked.build())
                    var dialog = TodOrderExtrasSelectionDialogFragment()
                    // A new extras dialog is created on each click and shown under the
                    // "order_extra_selection_dialog" tag.
                    dialog.show(activity.getSupportFragmentManager(), "order_extra_selection_dialog")
                }
            }

            25 -> {
                val host = this.target as PinCodeHost
                // Submits whatever the pin view holds at click time. The host checks it, not this
                // listener.
                var pin = host.pinCodeView.getPinCode()
                host.submitPinCode(pin)
            }

            26 -> {
                val onboarding = target as MicroMobilityOnboardingFragment
                var preferenceDismissClick = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                preferenceDismissClick.put(
                    AnalyticsAttributeKey.TYPE, "micro_mobility_preferences_dismiss_clicked"
                )
                onboarding.submit(preferenceDismissClick.build())
                (onboarding.hostActivity as UserOnboardingActivity).showNextStep()
            }

            27 -> {
                val host = this.target as ItineraryStepsBaseActivity.ItineraryStepsClickHandler
                // The click handler only holds the activity, and the step action runs there.
                var activity = host.activity as ItineraryStepsBaseActivity
                activity.onStepsActionClicked()
            }

            28 -> {
                val activity = target as NotificationSettingsActivity
                var deliveryDialogClick = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                deliveryDialogClick.put(
                    AnalyticsAttributeKey.TYPE, "change_delivery_schedule_clicked"
                )
                activity.sendEvent(deliveryDialogClick.build())
                // The current schedule goes into the dialog's arguments under
                // "deliverScheduleExtra" and must be Serializable. Arguments are kept when the
                // fragment is recreated.
                var deliverySchedule = activity.deliverySettings.getSchedule()
                var alertDialog = DeliveryScheduleDialog()
                var args = Bundle()
                args.putSerializable("deliverScheduleExtra", deliverySchedule)
                alertDialog.setArguments(args)
                alertDialog.show(activity.getSupportFragmentManager(), "deliveryScheduleDialogTag")
            }

            else -> {
                val fragment = this.target as MotActivationSuggestionsFragment
                var manualFareClicked = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                manualFareClicked.put(
                    AnalyticsAttributeKey.TYPE,
                    "mot_suggestions_manual_fare_selection_clicked"
                )
                fragment.submit(manualFareClicked.build())
                var activity = fragment.hostActivity as MotQrCodeActivationActivity
                // The GPS disruption flag is read from the host's activation state at click time.
                // It reaches the dialog through its arguments.
                var gPSDisruption = activity.activationState.isGpsDisruption
                var args = Bundle()
                args.putBoolean("isGpsDisruption", gPSDisruption)
                var dialog = ManualFareSelectionDialog()
                dialog.setArguments(args)
                // The dialog is shown through the host's own showFragment under the
                // "manual_fare_selection" tag, with the flag passed as true.
                activity.showFragment(dialog, "manual_fare_selection", true)
            }
        }
    }
}
