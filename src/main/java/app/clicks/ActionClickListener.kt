/*
 * Routes one view click to the handling for one of many screens. Each listener holds a screen
 * object and an integer action code, and onClick switches on that code, casts the object to the
 * type that branch expects and runs that screen's logic. Most branches follow the same order:
 * build a button-click analytics event with a type string and extra attributes, submit it through
 * the screen, then start an activity, show a dialog, call an activity-result launcher or send a
 * network request. Some branches read data from the clicked view's tag, so whoever sets this
 * listener must also set a matching tag.
 */
package app.clicks

import analytics.AnalyticsEvent
import analytics.AnalyticsUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentManager
import app.adapters.MultiTypeAdapter
import app.base.SearchResources
import app.settings.WalletIntents
import app.callbacks4.ServiceAlertGotItDialog
import app.callbacks5.ValidationFragment
import app.map.handlers.ClickableListAdapter
import app.map.handlers.NearbyFavoritesFragment
import app.payment.token.MapContentFactory
import app.ticket.attribution.PurchaseAttributionAdapter
import com.google.android.material.textfield.m_2
import com.cytadex.app.cmp.cytadex.PrivacyPersonalizedAdsConsentActivity
import com.cytadex.app.gallery.GalleryActivity
import com.cytadex.app.general.settings.privacy.PrivacyConsentManager
import com.cytadex.app.home.dashboard.suggestions.notifications.TripNotificationSuggestionFragment
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.app.linedetail.ui.LineTripPatternActivity
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.mot.purchase.MotStationActivationAbstractActivity
import com.cytadex.app.mot.welcome.MotAccountCreationWelcomeActivity
import com.cytadex.app.reports.list.LinesReportsListActivity
import com.cytadex.app.dordenex.LineServiceAlertSelectionActivity
import com.cytadex.app.dordenex.ServiceAlertDetailsActivity
import com.cytadex.app.dordenex.ServiceAlertFragment
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.time.TimeDescriptionBottomSheetDialogFragment
import com.cytadex.app.tod.TodRideRatingDialogFragment
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView
import com.cytadex.app.tod.center.rides.TodRideDetailsActivity
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.micromobility.external.CycleCenterReservationActivity
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.actions.OptionSelectionFragment
import com.cytadex.payment.account.actions.model.OptionConfirmation
import com.cytadex.payment.account.actions.model.OptionSelectionStepResult
import com.cytadex.payment.account.actions.model.SelectionOption
import com.cytadex.payment.contacts.PaymentAccountAddContactActivity
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PickerSettings
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.ticketing.zalririx.journey.ZalririxAdditionalOptionsActivity
import com.cytadex.ticketing.purchase.extrainfo.split.PurchaseSplitActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.transit.TransitType
import com.cytadex.util.CurrencyAmount
import com.cytadex.util.time.Time
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.ridesharing.MVEmployeePersonalDetailsRequest
import contacts.ContactSettingsFactory
import dialogs.AlertDialogFragment
import employee.EmployeeDetailsFragment
import employee.EmployeeDetailsRequest
import employee.EmployeeDetailsResponse
import helpers.StringBuilders
import app.cytadex.converters.SwitchingCallback
import holders.ClickTagHolder
import items.EmptyStateItem
import marketing.MarketingEvent
import menus.ActionMenuItemClickListener
import app.mot.stationexit.MotStationExitDialog
import app.mot.stationexit.MotStationExitVerificationDialog
import passengers.AdditionalPassengersFragment
import profile.BirthDateFragment
import providers.ProviderValidationInfo
import search.DeleteMenuPresenter
import splitpayment.SplitPaymentFragment
import tracking.TrackingPreferences
import ralvazo.RalvaZoOptionSheet
import utils.IntentUtils2
import util.LocationPair
import util.Preconditions2
import com.cytadex.commons.utils.StringUtils2
import java.math.BigDecimal

/**
 * Shared click listener that runs the click handling of one of many screens, chosen by [actionId].
 */
class ActionClickListener(val target: Any, val actionId: Int) : View.OnClickListener {
    /**
     * Each branch casts target to one fixed type, and the statement form `target as T` smart-casts
     * target for the rest of that branch. A target of any other type throws ClassCastException
     * before anything else runs. Every code outside 0 to 28, negatives included, falls through to
     * the final else branch.
     */
    override fun onClick(view: View) {
        when(actionId) {
            // Code 0 opens the reservation start-time dialog, and the string is the fragment tag
            // it is shown under.
            0 -> (target as CycleCenterReservationActivity).showTimeDialog("start_time_dialog_fragment_tag")
            1 -> {
                target as EmptyStateItem
            }
            2 -> {
                target as ClickableListAdapter
                // The row's view tag must hold a ClickTagHolder, and a missing tag or a tag of
                // another type fails this cast.
                val holder = view.getTag() as ClickTagHolder
                val items = target.items
                val position = holder.bindingAdapterPosition
                // -1 is RecyclerView's no-position value, returned when the row was removed or is
                // not bound yet. The stale click is dropped rather than indexing items with -1.
                if (position == -1) return
                val type = target.getItemViewType(position)
                when (type) {
                    // View types 2, 3 and 4 are stop rows, and all three log a stop click and open
                    // the stop detail screen.
                    2, 3, 4 -> {
                        val stop = items[position].stop
                        // The adapter is the fragment's inner adapter class; its outer instance handles the click
                        val outer = (target as NearbyFavoritesFragment.Adapter).`this$0`
                        // The comparison with true makes a null favorites manager count as not a
                        // favorite.
                        val isFavorite =
                            outer.favoritesManager?.isFavoriteStop(
                                stop.serverId
                            ) == true
                        val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                            AnalyticsEventKey.BUTTON_CLICK
                        )
                        eventBuilder.withString(
                            AnalyticsAttributeKey.TYPE,
                            if (outer.tabsPager.currentLogicalItem == 0) "station_card_clicked" else "stop_from_favorites_clicked"
                        )
                        eventBuilder.withBoolean(
                            AnalyticsAttributeKey.IS_FAVORITE, isFavorite
                        )
                        outer.submitEvent(eventBuilder.build())
                        // Lines already loaded for this stop are handed to the detail screen. The
                        // value is null when no nearby data has loaded or the stop has no entry.
                        val lines = outer.nearbyData?.linesByStop?.get(
                            stop.serverId
                        )
                        outer.startActivity(
                           StopDetailActivity.createStartIntent(
                                outer.cytadexActivity,
                               stop.serverId,
                               null,
                               stop,
                               lines
                           )
                        )
                    }
                    // View type 5 is a line row. It logs the click with the line's favorite and
                    // service alert state, then opens either the trip pattern screen or the line
                    // detail screen.
                    5 -> {
                        val item = items[position]
                        val statusInfo = item.serviceStatusInfo
                        val serviceStatusCategory =
                            if (statusInfo != null) statusInfo.serviceStatus.category else null
                        val stop = item.stop
                        val line = item.line
                        val lineSchedule = item.schedule
                        val outer = (target as NearbyFavoritesFragment.Adapter).`this$0`
                        // Agency and transit type are read through references that can yield null.
                        // If either is null the click ends here, before any analytics event is
                        // sent.
                        val agency = line.lineGroup.agencyRef.get() ?: return
                        val transitType = agency.typeRef.get() ?: return
                        val lineGroupId = line.lineGroup.serverId
                        val lineId = line.serverId
                        val stopId = stop.serverId
                        // A time is taken only when the transit type's view type is TRIPS and a
                        // schedule is loaded. A TRIPS line with a schedule yields its first time,
                        // while any other view type, or a line with no schedule, yields null.
                        val time: Time? =
                            if (transitType.viewType == TransitType.ViewType.TRIPS && lineSchedule != null) lineSchedule.times.firstTime else null
                        val favoritesManager = outer.favoritesManager
                        val isFavorite = favoritesManager != null && favoritesManager.isFavoriteLineGroup(
                            lineGroupId
                        )
                        val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                            AnalyticsEventKey.BUTTON_CLICK
                        )
                        eventBuilder.withString(
                            AnalyticsAttributeKey.TYPE,
                            if (outer.tabsPager.currentLogicalItem == 0) "line_from_nearby_clicked" else "line_from_favorites_clicked"
                        )
                        eventBuilder.withBoolean(
                            AnalyticsAttributeKey.IS_FAVORITE, isFavorite
                        )
                        eventBuilder.withOptionalString(
                            AnalyticsAttributeKey.SERVICE_ALERT_TYPE,
                            AnalyticsUtils.serviceAlertType(serviceStatusCategory)
                        )
                        outer.submitEvent(eventBuilder.build())
                        // With a time, the trip pattern screen opens for that time at this stop.
                        // Without one, the line detail screen opens and its last argument stays
                        // null.
                        if (time != null) {
                            outer.startActivity(
                                LineTripPatternActivity.createStartIntent(
                                    outer.cytadexActivity,
                                    lineGroupId,
                                    lineId,
                                    stopId,
                                    time
                                )
                            )
                        } else {
                            outer.startActivity(
                                LineDetailActivity.createIntent(
                                    outer.cytadexActivity,
                                    lineGroupId,
                                    lineId,
                                    stopId,
                                    null
                                )
                            )
                        }
                    }
                    else -> throw IllegalStateException(
                        "Unknown clickable view type: $type"
                    )
                }

            }
            3 -> (target as m_2).t()
            4 -> {
                // Code 4 is the accept button of the personalized ads consent screen.
                target as PrivacyPersonalizedAdsConsentActivity
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE, "accept_clicked"
                )
                target.submit(eventBuilder.build())
                // The general privacy agreement is recorded only when the screen requires it and
                // it has not been given yet. The source field is set first to mark that the
                // agreement came from this button.
                if (target.requirePrivacyAgreement && !PrivacyConsentManager.get(
                        target
                    ).hasAgreed()
                ) {
                    target.agreementSource = "PRIVACY_AGREED_BY_CTA_CLICK"
                    PrivacyConsentManager.get(target)
                        .agree()
                }
                // Personalized ads consent is set to true on every click, whether or not the
                // agreement step above ran, and the editor's change is written only by apply.
                val editor = PrivacyConsentManager.get(
                    target
                ).edit()
                editor.setPersonalizedAdsConsent(true)
                editor.apply()
                // The screen closes after the consent is saved.
                target.finish()
            }
            5 -> {
                target as TripNotificationSuggestionFragment
                val fragment = target as TripNotificationSuggestionFragment
                // The suggested stop is opened by server id alone, and the three nulls leave the
                // other start intent arguments unset. The nearby adapter above passes the stop and
                // its lines as well.
                fragment.startActivity(
                    StopDetailActivity.createStartIntent(
                    fragment.requireContext(),
                    fragment.getStop().serverId,
                    null,
                    null,
                    null
                )
                )
                // The click is tracked after the activity is started, with the stop attached.
                fragment.trackButtonClick("suggested_station", null, fragment.getStop())
            }
            6 -> {
                target as ItineraryActivity2
                // Code 6 is the earlier button of the itinerary screen. It gives haptic feedback
                // first, then shifts the view model's time by -1, then logs the click through the
                // flow tracker.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                target.getViewModel().shiftTime(-1)
                SwitchingCallback.addAttributedEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "itinerary_earlier_button_type",
                    "build(...)",
                    target.analyticsFlowTracker
                )
            }
            // Code 7 switches the arrivals pager to its first page. If viewPager is null, the
            // elvis branch throws the same exception an unset lateinit property would.
            7 -> (target as StopArrivalsActivity).viewPager?.setCurrentItem(0) ?: throw UninitializedPropertyAccessException(
                "lateinit property viewPager has not been initialized"
            )
            // Code 8 hands the clicked view to the dialog's static info handler.
            8 -> TimeDescriptionBottomSheetDialogFragment.handleInfoButton(target as TimeDescriptionBottomSheetDialogFragment, view)
            9 -> {
                target as OptionSelectionFragment
                // Code 9 continues the option selection step. With no context or no adapter the
                // click does nothing.
                val context: Context = target.context ?: return
                val selectionAdapter = target.adapter ?: return
                val selectedPosition: Int = selectionAdapter.selectedPosition
                // A selectedPosition of -1 means no option is chosen, so the whole branch is
                // skipped and the continue click has no effect. Otherwise the item at that
                // position must be a SelectionOption or the cast throws.
                val selectedOption: SelectionOption? = if (selectedPosition != -1) selectionAdapter.items[selectedPosition] as SelectionOption else null
                if(selectedOption != null) {
                    val optionId = selectedOption.optionId
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.TYPE, "continue_clicked"
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.SELECTED_ID, optionId
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.SELECTED_CAPTION, selectedOption.title
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.SELECTED_TYPE, target.getSelectionStep().type
                    )
                    target.submitEvent(eventBuilder.build())
                    // A marketing event carrying the option id is sent alongside the analytics
                    // event, using the context checked above.
                    val marketingEventBuilder = MarketingEvent.MarketingEventBuilder("package_selection_tap")
                    marketingEventBuilder.withAttribute(optionId, "item_id")
                    marketingEventBuilder.send(context)
                    // The result copies the step's action id, type and step id and adds the chosen
                    // option id. It is either completed at once or handed to the confirmation
                    // dialog.
                    val result = OptionSelectionStepResult(
                        target.getSelectionStep().actionId,
                        target.getSelectionStep().type,
                        target.getSelectionStep().stepId,
                        optionId
                    )
                    val confirmation: OptionConfirmation? = selectedOption.confirmation
                    // An option with a confirmation does not complete the step here. Instead a
                    // dialog is shown on the child fragment manager with the tag
                    // "option_confirmation", and the result is parcelled into its arguments under
                    // "result".
                    if (confirmation != null) {
                        val builder = AlertDialogFragment.AlertDialogBuilder(context)
                        builder.setTag("option_confirmation")
                        builder.setImage((confirmation.image))
                        builder.putText(confirmation.title, "title")
                        builder.putText(confirmation.message, "message")
                        builder.putText(confirmation.positiveButton, "positiveButton")
                        builder.putText(confirmation.negativeButton, "negativeButton")
                        builder.arguments.putParcelable("result", result)
                        builder.build().show(target.childFragmentManager, "option_confirmation")
                    } else {
                        // An option without a confirmation completes the step at once.
                        target.completeStep(result)
                    }
                }
            }
            10 -> {
                target as PaymentAccountAddContactActivity
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE,
                    "add_from_contacts_clicked"
                )
                // paymentSettings must be set before this click, and when it is null the branch
                // throws before the event is submitted.
                val paymentSettings = target.paymentSettings
                    ?: throw UninitializedPropertyAccessException("lateinit property paymentSettings has not been initialized")
                eventBuilder.withString(
                    AnalyticsAttributeKey.PAYMENT_CONTEXT,
                    paymentSettings.paymentContext
                )
                target.submit(eventBuilder.build())
                val contactPicker = target.contactPicker
                // The pick intent targets phone entries in the contacts provider, so the picker
                // returns a phone data row rather than a whole contact.
                val intent = Intent(
                    "android.intent.action.PICK",
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                // The picker holds its activity through a reference that can be cleared. Once that
                // activity is gone, the click only logs the event.
                val context: Context? = contactPicker.activityRef.get()
                if (context != null) {
                    val packageManager = context.packageManager
                    // The intent is launched only when some installed activity can handle it, so a
                    // device without a contacts picker does not throw ActivityNotFoundException.
                    if (packageManager != null && intent.resolveActivity(packageManager) != null) {
                        contactPicker.launcher.launch(intent)
                    }
                }
            }
            11 -> {
                // Code 11 opens the additional options screen from the journey ready screen, after
                // logging the click.
                target as com.cytadex.ticketing.zalririx.journey.ReadyFragment
                MultiTypeAdapter.logAnalyticsEvent(
                    AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    ), AnalyticsAttributeKey.TYPE,
                    "modify_additional_options_clicked",
                    "build(...)",
                    target.analytics.value
                )
                val context = target.requireContext()
                val selectedOptions = target.viewModel.value.journeyState.additionalOptions
                val intent = Intent(context, ZalririxAdditionalOptionsActivity::class.java)
                // Current selections are passed only when present, so the options screen gets no
                // extra when the journey state has none.
                if (selectedOptions != null) {
                    intent.putExtra("selectedOptions", selectedOptions)
                }
                // The intent goes through the fragment's result launcher, so the chosen options
                // come back to that launcher's callback and not to this listener.
                target.additionalOptionsLauncher.launch(intent)
            }
            12 -> {
                target as PurchaseTicketConfirmedActivity
                // Code 12 opens the wallet. When no wallet intent is returned, the click does
                // nothing.
                val intent = WalletIntents.getWalletIntent(target)
                if (intent != null) {
                    IntentUtils2.startActivity(target, intent)
                }
            }
            13 -> {
                target as com.cytadex.ticketing.ticket.TicketsFragment
                // Code 13 reads the provider from the clicked view's tag. A null tag ends the
                // click with no event, and a tag of another type fails the cast.
                val data = view.tag as ProviderValidationInfo?
                if(data != null) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.TYPE, "provider_validation_clicked"
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.ID, data.providerId
                    )
                    target.submitEvent(eventBuilder.build())
                    // The validation screen opens with the provider id only, and the two trailing
                    // arguments stay null.
                    target.startActivity(
                        TicketValidationActivity.createStartIntent(view.getContext(), data.providerId, null, null)
                    )
                }
            }
            14 -> {
                target as TodAutonomousRideWaitingAtPickupView
                // Code 14 asks the waiting-at-pickup view to run the color bar vehicle action.
                target.performVehicleAction(TodRideVehicleAction.COLOR_BAR)
            }
            15 -> {
                target as GalleryActivity
            }
            16 -> {
                // Code 16 logs the rating promotion click and then offers the ride rating dialog.
                target as TodRideDetailsActivity
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE, "rating_promotion_clicked"
                )
                target.submit(eventBuilder.build())
                val fragmentManager: FragmentManager = target.getSupportFragmentManager()
                // The tag lookup stops a second click from adding another rating dialog while one
                // is already there.
                if (fragmentManager.findFragmentByTag("TodRideRatingDialogFragment") == null) {
                    val rideId = target.rideId
                    val bundle = Bundle()
                    // rideId is passed to the precondition check before it goes into the dialog's
                    // arguments under "rideId".
                    Preconditions2.checkNotNull(rideId, "rideId")
                    bundle.putString("rideId", rideId)
                    val fragment = TodRideRatingDialogFragment()
                    fragment.arguments = bundle
                    fragment.show(fragmentManager, "TodRideRatingDialogFragment")
                }
            }
            17 -> {
                // Code 17 builds the clear history popup menu anchored to the clicked view.
                target as DeleteMenuPresenter
                val context = view.context
                val popupMenu = PopupMenu(context, view, 0)
                m.f_2(context).inflate(SearchResources.base_search_fragment_clear_history, popupMenu.b)
                // Menu item clicks go to an ActionMenuItemClickListener built with code 2, the
                // presenter and the context.
                popupMenu.e = ActionMenuItemClickListener(2, target, context)
                popupMenu.a()
            }
            18 -> {
                target as PurchaseAttributionAdapter
                // Code 18 forwards the clicked row's tag to the adapter, and rows without a tag
                // are ignored.
                val tag = view.tag
                if (tag != null) {
                    target.onItemClick(tag)
                }
            }
            19 -> {
                target as EmployeeDetailsFragment
                // Code 19 submits employee details. When validation fails, nothing is sent and the
                // form stays as it is.
                if (target.validateFields(true)) {
                    // 0 is View.VISIBLE. The progress bar appears and the submit button is hidden
                    // while the request runs, which also keeps it from being pressed again.
                    target.progressBar.visibility = 0
                    target.submitButton.setVisibility(View.INVISIBLE)
                    val email = target.emailInput.text.toString()
                    val employeeId = target.employeeIdInput.text.toString()
                    // forceRefresh is set on the request options before the request is sent.
                    val options = target.createRequestOptions()
                    options.forceRefresh = true
                    // The request uses the secured server path and the first-time personal details
                    // API path from string resources, and it expects an EmployeeDetailsResponse.
                    val request = EmployeeDetailsRequest(target.getRequestContext(), R.string.server_path_app_server_secured_url, R.string.api_path_first_time_personal_details, true, EmployeeDetailsResponse::class.java)
                    val input = MVEmployeePersonalDetailsRequest()
                    input.email = email
                    input.employeeId = employeeId
                    request.requestBody = input
                    // The result goes to the fragment's request callback under the id
                    // "set_user_info".
                    target.sendRequest(
                        "set_user_info",
                        request,
                        options,
                        target.requestCallback
                    )
                }
            }
            20 -> {
                target as SplitPaymentFragment
                val primaryText = StringUtils2.asString(target.primaryAmountInput.text)
                // An empty field counts as zero, and any text BigDecimal cannot parse throws
                // NumberFormatException here. Both amounts take the total's currency code.
                val primaryValue = if (StringUtils2.isEmpty(primaryText)) BigDecimal.ZERO else BigDecimal(primaryText)
                val primaryAmount = CurrencyAmount(target.totalAmount.currencyCode, primaryValue)
                val secondaryText = StringUtils2.asString(target.secondaryAmountInput.text)
                val secondaryValue = if (StringUtils2.isEmpty(secondaryText)) BigDecimal.ZERO else BigDecimal(secondaryText)
                val secondaryAmount = CurrencyAmount(target.totalAmount.currencyCode, secondaryValue)
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE,
                    "split_payment_submitted"
                )
                eventBuilder.withLong(
                    AnalyticsAttributeKey.AMOUNT,
                    AnalyticsUtils.amountInCents(
                       target.totalAmount
                    )
                )
                eventBuilder.withLong(
                    AnalyticsAttributeKey.PRIMARY_AMOUNT,
                    primaryAmount.amount.movePointRight(2).toLong()
                )
                eventBuilder.withLong(
                    AnalyticsAttributeKey.SECONDARY_AMOUNT,
                    secondaryAmount.amount.movePointRight(2).toLong()
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.CURRENCY_CODE,
                    target.totalAmount.currencyCode
                )
                target.submitEvent(eventBuilder.build())
                // After logging, both amounts are passed to the callback registered for
                // PurchaseSplitActivity.
                target.notifyCallback(PurchaseSplitActivity::class.java, androidx.work.d0_2(7, primaryAmount, secondaryAmount))
            }
            21 -> {
                target as BirthDateFragment
                // Code 21 saves the birth date. pendingRequestId is non-null while a save is in
                // flight, so further clicks are ignored until it is cleared.
                if (target.pendingRequestId == null) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.TYPE, "birth_date"
                    )
                    target.submitEvent(eventBuilder.build())
                    // The profile and the shown date are updated locally before the server request
                    // is sent.
                    target.getProfile().birthDate = target.birthDate
                    target.updateBirthDateView()
                    val request = MapContentFactory(target.getRequestContext(), target.birthDate.timeInMillis)
                    val builder = StringBuilder()
                    StringBuilders.appendClassName(MapContentFactory::class.java, builder, "_")
                    // The request id is whatever appendClassName writes for MapContentFactory,
                    // followed by this request's number, so each request gets its own id.
                    val requestId: String = builder.append(request.requestNumber).toString()
                    val options = target.createRequestOptions()
                    options.forceRefresh = true
                    // The value sendRequest returns is stored as the pending id, and the check
                    // above reads it.
                    target.pendingRequestId = target.sendRequest(
                        requestId,
                        request,
                        options,
                        target.requestCallback
                    )
                }
            }
            22 -> {
                target as MotStationExitVerificationDialog
                // Code 22 closes the station exit verification dialog. When the box is checked,
                // the tracking preferences store the event's maxOccurrences as its count under the
                // event's key.
                if (target.dontShowAgainCheckBox.isChecked) {
                    val activity = target.cytadexActivity
                    val event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED
                    TrackingPreferences.get(activity).edit().putInt(event.prefsKey, event.maxOccurrences).apply()
                }
                // The callback to MotStationExitDialog is sent only when a userLocation argument
                // exists. The dialog is dismissed either way.
                val location: LatLonE6? =
                    target.getMandatoryArguments().getParcelable<LatLonE6>("userLocation")
                if (location != null) {
                    target.notifyCallback(
                        MotStationExitDialog::class.java, androidx.work.d0_2(
                            8,
                            target,
                            location
                        )
                    )
                }
                // dismissAllowingStateLoss lets the dismissal go through even after the host's
                // state has been saved.
                target.dismissAllowingStateLoss()
            }
            // Code 23 shows the alert named by the no-train-nearby key.
            23 -> (target as MotStationActivationAbstractActivity).showAlert("mot_station_location_no_train_nearby")
            24 -> {
                target as ServiceAlertFragment
                // Code 24 expects the view tag to be a pair of an agency server id and a line
                // alert digest, and any other tag fails these casts.
                val tag = view.tag as LocationPair<*, *>
                val agencyId = tag.first as ServerId
                val digest = tag.second as LineServiceAlertDigest
                val alertIds = digest.alertIds
                val affectedLine = digest.affectedLine
                // A digest with no alert ids does nothing, not even analytics.
                if (alertIds.isNotEmpty()) {
                    val lineGroupId = affectedLine.lineGroupId
                    val twitterShown = target.alertsData.twitterFeeds.containsKey(lineGroupId)
                    // The line group id and the alert count pick the screen. A group id with more
                    // than one alert, or with a feed entry for that group, opens the reports list.
                    // No group id with more than one alert opens the selection screen. Everything
                    // else opens the first alert's details: a group id with one alert and no feed,
                    // or no group id with one alert, which passes a null group id.
                    if (lineGroupId != null && (alertIds.size > 1 || twitterShown)) {
                        target.startActivity(LinesReportsListActivity.createStartIntent(target.cytadexActivity, null, null, lineGroupId))
                    } else if (lineGroupId == null && alertIds.size > 1) {
                        val activity = target.cytadexActivity
                        val ids = digest.alertIds
                        val intent = Intent(activity, LineServiceAlertSelectionActivity::class.java)
                        intent.putExtra("transit_agency_id", agencyId)
                        intent.putExtra("affected_line", affectedLine)
                        // The ids are reused when they already form an ArrayList and copied
                        // otherwise, so the extra always holds an ArrayList.
                        val idList: ArrayList<String> = if (ids is ArrayList<String>) ids else ArrayList(ids)
                        intent.putExtra("alert_ids", idList)
                        target.startActivity(intent)
                    } else {
                        target.startActivity(ServiceAlertDetailsActivity.createStartIntent(target.cytadexActivity, lineGroupId, alertIds[0]))
                    }
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.TYPE, "service_alert_clicked"
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.SERVICE_ALERT_TYPE,
                        AnalyticsUtils.serviceAlertType(digest.serviceStatus.category)
                    )
                    // The shown flag records whether the alerts data's feed map held the line
                    // group, and it was computed before routing.
                    eventBuilder.withBoolean(
                        AnalyticsAttributeKey.TWITTER_SHOWN, twitterShown
                    )
                    target.submitEvent(eventBuilder.build())
                }
            }
            25 -> {
                // Code 25 is the read more button of the alert dialog.
                target as ServiceAlertGotItDialog
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE, "read_more"
                )
                val alert = target.serviceAlert
                // Alert type and alert id are optional attributes, and both are null when
                // serviceAlert is null.
                eventBuilder.withOptionalString(
                    AnalyticsAttributeKey.SERVICE_ALERT_TYPE,
                    AnalyticsUtils.serviceAlertType(
                        if (alert == null) null else alert.serviceStatus.category
                    )
                )
                val currentAlert = target.serviceAlert
                eventBuilder.withOptionalString(
                    AnalyticsAttributeKey.ALERT_ID,
                    if (currentAlert == null) null else currentAlert.id
                )
                target.sendAnalytics(eventBuilder.build())
                val context = view.getContext()
                // The details screen opens from the dialog's own alertId and lineGroupId rather
                // than from serviceAlert, and the dialog is dismissed afterwards.
                val alertId = target.alertId
                target.startActivity(
                    ServiceAlertDetailsActivity.createStartIntent(
                        context,
                        target.lineGroupId, alertId
                    )
                )
                target.dismissAllowingStateLoss()
            }
            26 -> {
                target as ValidationFragment
                // For code 26, the host activity is cast to MotQrCodeActivationActivity. With no
                // host the click does nothing, and a host of another type fails the cast.
                val activity = target.cytadexActivity as MotQrCodeActivationActivity?
                if (activity != null) {
                    val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                        AnalyticsEventKey.BUTTON_CLICK
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.TYPE, "change_line_clicked"
                    )
                    eventBuilder.withString(
                        AnalyticsAttributeKey.SELECTED_TYPE, "mot_activation_fare_summary_impression"
                    )
                    target.submitEvent(eventBuilder.build())
                    // The line change is requested only after the event is submitted.
                    activity.changeLine()
                }
            }
            // Code 27 only dismisses the option sheet.
            27 -> (target as RalvaZoOptionSheet).dismissAllowingStateLoss()
            28 -> {
                target as AdditionalPassengersFragment
                // Code 28 opens the contact details screen for extra passengers. ralvaZo must be
                // set, or the branch throws before anything else runs.
                val ralvaZo = target.ralvaZo
                    ?: throw UninitializedPropertyAccessException("lateinit property ralvaZo has not been initialized")
                // The settings carry the passenger type from ralvaZo, the contacts already
                // selected and ralvaZo's maximum selection.
                val paymentSettings = ContactSettingsFactory.createAdditionalPassengersContactSettings(ralvaZo.passengerType, PickerSettings(
                    target.selectedContacts, ralvaZo.maxSelection
                ))
                val context = target.requireContext()
                val intent = Intent(context, PaymentAccountContactDetailsActivity::class.java)
                // A theme resource id of 0 is passed under EXTRA_CUSTOM_THEME_RES_ID.
                intent.putExtra("EXTRA_CUSTOM_THEME_RES_ID", 0)
                intent.putExtra("paymentSettings", paymentSettings)
                // The result comes back through the fragment's contactDetailsLauncher callback.
                target.contactDetailsLauncher.launch(intent)
            }
            else -> {
                // Every remaining code lands here, and the target must be the welcome activity or
                // the cast throws.
                target as MotAccountCreationWelcomeActivity
                val eventBuilder = AnalyticsEvent.AnalyticsEventBuilder(
                    AnalyticsEventKey.BUTTON_CLICK
                )
                eventBuilder.withString(
                    AnalyticsAttributeKey.TYPE, "account_creation_intro_continue_clicked"
                )
                target.submit(eventBuilder.build())
                val event = TrackingEvent.MOT_ACCOUNT_CREATION_WELCOME
                // The welcome event count is read from the "events_tracker_store" preferences with
                // a default of 0 and written back one higher. A first click stores 1, and apply
                // writes it asynchronously.
                val sharedPreferences = target.getSharedPreferences("events_tracker_store", 0)
                val count = sharedPreferences.getInt(event.prefsKey, 0)
                sharedPreferences.edit().putInt(event.prefsKey, count + 1).apply()
                // Registration opens in purchase mode with the given string argument, and then the
                // welcome screen finishes.
                target.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        target,
                        PaymentRegistrationType.PURCHASE,
                        "IsraelMot"
                    )
                )
                target.finish()
            }
        }
    }
}
