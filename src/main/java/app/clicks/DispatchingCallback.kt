/*
 * Routes callbacks from Play services tasks, map markers, views, dialogs, activity results and
 * other listener interfaces to the object held in target. Each instance holds only target and
 * kind. Methods that serve several kinds branch on kind, and any unlisted kind falls to the else
 * branch. The other methods ignore kind and assume one target type. A kind paired with the wrong
 * target fails at the first cast with ClassCastException. onActivityResult builds a new instance
 * with kind 23, and onComplete handles it in its non-19 branch, passing the task's success or
 * failure into a MutableLiveData.
 */
package app.clicks

import android.view.View

import androidx.activity.result.ActivityResult
import androidx.compose.foundation.text.e0_2
import androidx.compose.ui.graphics.colorspace.m_2
import androidx.credentials.playservices.HiddenActivity
import androidx.lifecycle.MutableLiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.impl.m0_2

import accessibility.ContentDescriptions
import analytics.AnalyticsEvent
import analyticsreporting.AnalyticsReporter
import clickhandlers.ClickHandler
import collectionutils.CollectionHelpers
import collections.Converter
import com.appsflyer.internal.AFa1tSDK
import com.appsflyer.internal.AFf1mSDK
import com.appsflyer.internal.AFf1nSDK
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.maps.android.compose.h0_2
import com.google.maps.android.compose.s1_2
import com.google.maps.android.compose.s_2
import com.google.maps.android.compose.u_2
import com.belsavik.justride.sdk.platform.events.Event
import com.belsavik.justride.sdk.platform.events.EventCallback
import com.belsavik.justride.sdk.platform.events.WalletSyncEvent
import com.belsavik.justride.sdk.ui.features.universalticket.UniversalTicketFragment
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.mot.purchase.MotStationEntrances
import com.cytadex.app.dordenex.LineServiceAlertDigestView
import com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog
import com.cytadex.app.tod.TodPassengerSectionFragment
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.TextViewDrawables
import com.cytadex.commons.utils.UiUtils
import com.cytadex.commons.view.CountDownView
import com.cytadex.design.view.TextPicker
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.location.FusedLocationSources
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.micromobility.external.CycleCenterReservationActivity
import com.cytadex.micromobility.purchase.step.MicroMobilityPurchaseStep
import com.cytadex.payment.account.certificate.PaymentAccountCertificatesFragment
import com.cytadex.payment.account.deposit.DepositActivity
import com.cytadex.payment.account.deposit.DepositInstructions
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.history.TransactionHistoryActivity
import com.cytadex.ticketing.zalririx.journey.ChooseStationDialogFragment
import com.cytadex.ticketing.zalririx.journey.ZalririxJourneyViewModel
import com.cytadex.ticketing.zalririx.model.ZalririxStation
import com.cytadex.ticketing.purchase.PurchaseTicketActivity
import com.cytadex.ticketing.rewards.VelociaActivity
import com.cytadex.ticketing.ticket.TicketsFragment
import com.cytadex.ticketing.validation.TicketValidationActivity
import com.cytadex.util.ParcelableMemRef
import com.sanjuan.redtulum.R

import commonutils.Executable
import util.ObjectEquality
import commonutils.ThemeColors
import commonutils.ValuePair

import credentialerrors.CredentialErrorCodes
import depositobservers.DepositResultObserver
import imageloading.ImageLoader
import itemactions.ItemActionsFragment
import itemfilters.ExclusionFilter
import listitems.ListItemAdapter
import locationrequests.LocationRequestController
import logging.Logger
import micromobilitysteps.PurchaseStepRegistry
import optionpickers.OptionPickerDialog
import app.analytics.ItemIdHolder
import app.request.LocationByPlaceIdResponseParser
import app.resources.RequestDispatcher
import app.converters.MultiTypeHandler
import resulthandlers.ResultHandler
import sectionedlists.SectionedListAdapter
import taskcontinuations.TaskContinuation
import ticketvalidation.TicketValidationController
import valueholders.ValueHolder

import java.util.ArrayList
import java.util.Collections
import java.util.UUID

/**
 * Single callback object that dispatches to one of several handlers depending on [kind].
 */
class DispatchingCallback(
    val target: Any,
    val kind: Int
) : OnSuccessListener<Any?>, OnFailureListener, AFf1mSDK, CheckoutWarningListener,
    GoogleMap.OnInfoWindowClickListener, EventCallback, Executable, Continuation<Any?, Any?>,
    LocationPermissionHelper.ResultCallback, ListItemAdapter.ItemActionListener, MultiTypeHandler,
    SwipeRefreshLayout.OnRefreshListener, CountDownView.Listener, SuccessContinuation<Any?, Any?>, OnCompleteListener<Any?>,
    TextPicker.Listener, Converter<Any?> {

    /**
     * Branches on kind 0, 6, 8, 11, 12, 15 or 21, and any other kind goes to the else branch,
     * which treats target as a LineServiceAlertDigestView and result as an AlertDigest. So a new
     * kind meant for this method must get its own branch, or it will be cast to the digest view.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                // The bare cast smart-casts target for the rest of the branch. If kind and target
                // do not match, it throws ClassCastException before any side effect.
                target as CycleCenterReservationActivity
                // The cast is nullable, so a null result still reaches onPaymentAccountLoaded and
                // does not throw.
                result as PaymentAccount?
                target.onPaymentAccountLoaded(result)
            }

            6 -> {
                // Kinds 6 and 12 forward the same way, and the Boolean returned by invoke is
                // discarded.
                target as ResultHandler
                target.invoke(result)
            }
            
            8 -> {
                target as TodPassengerSectionFragment
                // The pair carries the TodRide as first and an optional Itinerary as second. A
                // null pair skips the whole branch, so the header, ride and itinerary views keep
                // their earlier state.
                result as ValuePair<*, *>?
                if (result != null) {
                    // This is a non-null cast, so a pair whose first element is null throws here.
                    val todRide = result.first as TodRide

                    // Only five statuses change the ride views. Any other status leaves them
                    // untouched, but the itinerary section below is still updated.
                    when (todRide.status) {
                        TodRideStatus.ACTIVE -> {
                            target.sectionHeader.setTitle(R.string.tod_passenger_real_time_section_title)
                            target.sectionHeader.setVisibility(View.VISIBLE)
                            val iconView = target.rideStatusView.iconView
                            ImageLoader.load(iconView, todRide.image).into(iconView)
                            // An active ride starts with the generic unknown-status title and no
                            // subtitle. Only the icon comes from the ride itself, loaded from
                            // todRide.image.
                            target.rideStatusView.setTitle(target.rideStatusView.context.getString(R.string.tod_passenger_real_time_status_unknown))
                            target.rideStatusView.context
                            target.rideStatusView.setSubtitle(null)
                            // The ride is stored in the tag first, because the tag is read back
                            // just below to get the id that decides whether tracking restarts.
                            target.rideStatusView.tag = todRide
                            target.rideStatusView.visibility = View.VISIBLE
                            val realTimeHelper = target.realTimeHelper
                            val tag = target.rideStatusView.tag as TodRide?
                            val rideId = tag?.id
                            // Restart real-time tracking only when the tracked ride changed
                            if (!ObjectEquality.areEqual(rideId, realTimeHelper.rideId)) {
                                val context = target.context
                                // The helper is stopped before its context, ride id and cached
                                // info are replaced, and realTimeInfo is cleared so data from the
                                // earlier ride is not kept. Example: helper on ride A, callback
                                // for ride B gives stop, id B, info null, start. A second callback
                                // for B skips this block.
                                realTimeHelper.stop()
                                realTimeHelper.context = context
                                realTimeHelper.rideId = rideId
                                realTimeHelper.realTimeInfo = null
                                realTimeHelper.start()
                            }
                            // The impression event is submitted on every delivery of an active
                            // ride, even when tracking was not restarted.
                            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                            builder.put(AnalyticsAttributeKey.TYPE, "tod_active_ride_impression")
                            target.submit(builder.build())
                        }

                        TodRideStatus.FUTURE -> {
                            target.sectionHeader.setTitle(R.string.tod_passenger_section_title)
                            target.sectionHeader.setVisibility(View.VISIBLE)
                            // Future rides use futureRideView instead of rideStatusView and leave
                            // rideStatusView's visibility as it was.
                            target.futureRideView.setTodRide(todRide)
                            target.futureRideView.tag = todRide
                            target.futureRideView.visibility = View.VISIBLE
                            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                            builder.put(AnalyticsAttributeKey.TYPE, "tod_future_ride_impression")
                            target.submit(builder.build())
                        }

                        // COMPLETED, PASSENGER_NOT_SHOWN and DECLINED differ only in the icon,
                        // title and subtitle resources, and none of them submits an analytics
                        // event.
                        TodRideStatus.COMPLETED -> {
                            target.sectionHeader.setTitle(R.string.tod_passenger_section_title)
                            target.sectionHeader.setVisibility(View.VISIBLE)
                            target.rideStatusView.setIcon(R.drawable.ic_alert_complete_16_good)
                            target.rideStatusView.setTitle(R.string.tod_passenger_section_completed_title)
                            target.rideStatusView.setSubtitle(R.string.tod_passenger_section_completed_subtitle)
                            target.rideStatusView.tag = todRide
                            target.rideStatusView.visibility = View.VISIBLE
                        }

                        TodRideStatus.PASSENGER_NOT_SHOWN -> {
                            target.sectionHeader.setTitle(R.string.tod_passenger_section_title)
                            target.sectionHeader.setVisibility(View.VISIBLE)
                            target.rideStatusView.setIcon(R.drawable.ic_alert_warning_24_problem)
                            target.rideStatusView.setTitle(R.string.tod_passenger_section_not_show_title)
                            target.rideStatusView.setSubtitle(R.string.tod_passenger_section_not_show_subtitle)
                            target.rideStatusView.tag = todRide
                            target.rideStatusView.visibility = View.VISIBLE

                        }

                        TodRideStatus.DECLINED -> {
                            target.sectionHeader.setTitle(R.string.tod_passenger_section_title)
                            target.sectionHeader.setVisibility(View.VISIBLE)
                            target.rideStatusView.setIcon(R.drawable.ic_alert_cancelled_24_critical)
                            target.rideStatusView.setTitle(R.string.tod_passenger_section_cancelled_title)
                            target.rideStatusView.setSubtitle(R.string.tod_passenger_section_cancelled_subtitle)
                            target.rideStatusView.tag = todRide
                            target.rideStatusView.visibility = View.VISIBLE
                        }
                        else -> {}
                    }

                    // With an itinerary, the button gets a ClickHandler of code 2 that carries it,
                    // and title, button and divider are shown. Without one, all three are set to
                    // GONE together.
                    val itinerary = result.second as Itinerary?
                    if (itinerary != null) {
                        target.itineraryButton.setOnClickListener(ClickHandler(2, target, itinerary))
                        UiUtils.setViewsVisibility(View.VISIBLE, target.itineraryTitle, target.itineraryButton, target.itineraryDivider)
                    } else {
                        UiUtils.setViewsVisibility(View.GONE, target.itineraryTitle, target.itineraryButton, target.itineraryDivider)
                    }
                }
            }

            11 -> {
                // A null account and an empty or missing certificate list both end with a null
                // adapter, so the list shows no rows.
                target as PaymentAccountCertificatesFragment
                result as PaymentAccount?
                if (result == null) {
                    target.recyclerView.setAdapter(null)
                } else {
                    val certificates = result.certificates
                    if (CollectionHelpers.isEmpty(certificates)) {
                        target.recyclerView.setAdapter(null)
                    } else {
                        val adapter: SectionedListAdapter = target.CertificatesAdapter()
                        // All certificates go into one section under the certificates header
                        // string.
                        adapter.setSections(Collections.singletonList(SectionedListAdapter.Section(target.getString(R.string.payment_my_account_certificates_header), certificates)))
                        target.recyclerView.setAdapter(adapter)
                    }
                }
            }
            12 -> {
                target as ResultHandler
                target.invoke(result)
            }
            15 -> {
                target as TicketsFragment
                target.onPaymentAccountLoaded(result as PaymentAccount?)
            }
            21 -> {
                target as ValueHolder
                // A non-String result throws here. A null result is stored as null.
                target.value = result as String?
            }
            else -> {
                target as LineServiceAlertDigestView
                result as LineServiceAlertDigestView.AlertDigest
                with(target) {
                    setVisibility(View.VISIBLE)
                    // The service status gives the title text, and its category gives both the
                    // start icon and the header tint.
                    val status = result.lineStatus.serviceStatus
                    titleView.setText(status.text)
                    val category = status.category
                    TextViewDrawables.setStartDrawable(titleView, category.getSmallIconResId())
                    headerView.setBackgroundResource(R.drawable.bg_top_rounded_corners_4)
                    headerView.backgroundTintList = ThemeColors.getColorStateList(context, category.getColorAttrId())
                    val lineServiceAlert = result.serviceAlert
                    val description = lineServiceAlert?.summary
                    UiUtils.setTextOrGone(descriptionView, description)
                    // This runs after setTextOrGone so the divider copies the description view's
                    // final visibility.
                    descriptionDivider.setVisibility(descriptionView.visibility)
                    setBackgroundResource(R.drawable.bg_line_service_alert)
                    setOnClickListener(LineServiceAlertDigestView.DigestClickListener(result))
                    // The spoken description joins the status text with the summary, which may be
                    // null when there is no service alert.
                    contentDescription = ContentDescriptions.join(status.text, description)
                }
            }
        }
    }

    /**
     * Ignores kind and always treats target as HiddenActivity. An ApiException whose statusCode is
     * in retryableStatusCodes maps to CREATE_INTERRUPTED. Every other ApiException and every
     * non-API exception maps to CREATE_UNKNOWN.
     */
    override fun onFailure(exception: Exception) {
        target as HiddenActivity
        val errorType = if (exception is ApiException) {
            if (CredentialErrorCodes.retryableStatusCodes.contains(exception.statusCode)) {
                "CREATE_INTERRUPTED"
            } else {
                "CREATE_UNKNOWN"
            }
        } else {
            "CREATE_UNKNOWN"
        }
        // target.a must be non-null when a failure arrives, or the !! throws NullPointerException.
        // The message is concatenated directly, so a null exception message appears as the text
        // null.
        target.a(target.a!!, errorType, "During create public key credential, fido registration failure: " + exception.message)
    }

    /**
     * Walks the nodes in target.g in list order, looking for the s1_2 node whose b equals the
     * clicked marker.
     */
    override fun onInfoWindowClick(marker: Marker) {
        target as u_2
        for (node in target.g as ArrayList<h0_2>) {
            if (node is s1_2) {
                if (node.b.equals(marker)) {
                    val onClick = node.e
                    // A missing handler, or one that returns false or null, counts as not handled,
                    // so the loop moves on to later nodes. Only a true result stops the search.
                    if (if (onClick != null) onClick.invoke(marker) == true else false) {
                        return
                    }
                    continue
                }
            }
            if (node is s_2) {
                throw NullPointerException()
            }
        }
    }

    override fun onRefresh() {
        target as TransactionHistoryActivity
        val loader = target.historyLoader
        // Reloads with the loader's current filter, so a pull-to-refresh keeps whatever filter is
        // active.
        loader.load(loader.currentFilter, true)
    }

    /**
     * Returns true for any item not in target.excluded, including null unless null is itself
     * excluded. Example: excluded {"a"} gives false for "a" and true for "b".
     */
    override fun isStopItem(info: Any?): Boolean {
        target as ExclusionFilter
        val item = info as String?
        return target.excluded.contains(item).not()
    }

    override fun onRemoteConfigUpdateFinished(remoteConfig: AFf1nSDK) {
        // Passes the target and the finished remote config to the static AFa1tSDK.c.
        AFa1tSDK.c(target as AFa1tSDK, remoteConfig)
    }

    override fun onEvent(event: Event) {
        // Only WalletSyncEvent is accepted. Any other Event subtype throws ClassCastException at
        // the cast.
        UniversalTicketFragment.D1(target as UniversalTicketFragment, event as WalletSyncEvent)
    }

    /**
     * Handles a station tap in three steps: report the click with the station id, save the chosen
     * id into the view model's saved state, then close the dialog.
     */
    override fun on(list: List<Any?>, item: Any?, index: Int) {
        target as ChooseStationDialogFragment
        val station = item as ZalririxStation
        val tracker = target.analyticsTracker
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.put(AnalyticsAttributeKey.TYPE, "station_clicked")
        AnalyticsReporter.reportAttribute(builder, AnalyticsAttributeKey.SELECTED_ID, station.id, "build(...)", tracker)
        // The view model comes through getValue() and is cast to ZalririxJourneyViewModel.
        val viewModel = target.viewModel.getValue() as ZalririxJourneyViewModel
        val stationId = station.id
        Logger.debug("ZalririxJourneyViewModel", "setStationId: stationId=" + stationId)
        // The id is saved under the key chosenStationId before the dialog is dismissed. Code that
        // reads the choice must use the same key.
        viewModel.savedState.save(stationId, "chosenStationId")
        // The allowing-state-loss variant does not throw if the fragment's state was already
        // saved.
        target.dismissAllowingStateLoss()
    }

    override fun onCheckoutWarning() {
        // Forwards the warning to the static p on the target's own class.
        com.zalririx.sdk.internal.services.tracking.b_2.p(target as com.zalririx.sdk.internal.services.tracking.b_2)
    }

    /**
     * Covers kinds 7 and 25, and every other kind goes to the OptionPickerDialog branch. The
     * method returns true whichever branch runs.
     */
    override fun invoke(result: Any?): Boolean {
        when (kind) {
            7 -> {
                target as MaxWalkingTimePickerDialog
                result as MaxWalkingTimePickerDialog.RouteOptionsResult
                // The picker's current value is used as an index into walkingTimeOptions, so it
                // must stay within that list's bounds. Example: value 2 selects the third option.
                val value = target.walkingTimePicker.value
                result.setMaxWalkingTime(target.walkingTimeOptions[value])
            }

            25 -> {
                target as LatLonE6
                result as MotStationEntrances.MotStationEntranceResult
                // Here the roles are reversed: target is the coordinate passed along, and result
                // is the object that receives it.
                result.onEntranceLocation(target)
            }

            else -> {
                target as OptionPickerDialog
                result as OptionPickerDialog.Listener
                // The dialog's currently selected option is handed to the listener passed in as
                // result.
                result.onOptionSelected(target.selectedOption)
            }
        }
        return true
    }

    override fun then(task: Task<Any?>): Any? {
        target as FusedLocationSources
        // The continuation's result is whatever onLocationTask returns for this target and task.
        return FusedLocationSources.onLocationTask(target, task)
    }

    /**
     * Kind 18 registers a purchase step, and any other kind resolves a place-id response. Both
     * return a task, so later steps in the chain wait on it.
     */
    override fun then(result: Any?): Task<Any?> {
        when (kind) {
            18 -> {
                target as PurchaseStepRegistry
                result as MicroMobilityPurchaseStep?
                val id = UUID.randomUUID().toString()
                // The step is the key and a fresh random UUID string is the value. The same id is
                // returned as an already-completed task, so the chain goes on at once. A null step
                // is allowed by the cast.
                target.steps.put(result, id)
                return Tasks.forResult<Any?>(id)
            }
            else -> {
                target as ItemIdHolder
                val response = result as LocationByPlaceIdResponseParser?
                if (response != null) {
                    val descriptor = response.locationDescriptor
                    if (descriptor != null) {
                        return Tasks.forResult<Any?>(descriptor)
                    }
                }
                // A missing response or a missing locationDescriptor both give a failed task
                // naming target.placeId, so later success continuations are skipped and failure
                // listeners receive the IllegalStateException.
                return Tasks.forException<Any?>(IllegalStateException("Unable to find place id: ${target.placeId}"))
            }
        }
    }

    override fun onItemAction(actionId: Int) {
        target as ItemActionsFragment
        // Passes the action id through unchanged.
        target.handleItemAction(actionId)
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            14 -> {
                target as VelociaActivity
                // result must be non-null, or the !! throws. -1 is Activity.RESULT_OK, and any
                // other result code finishes the activity.
                result as ActivityResult?
                if (result!!.resultCode != -1) {
                    target.finish()
                }
            }
            else -> {
                target as DepositActivity
                result as ActivityResult?
                val data = result!!.data
                // Nothing happens unless the returned intent, its paymentMethod extra and the
                // referenced PaymentMethod are all present.
                val memRef = if (data != null) data.getParcelableExtra<ParcelableMemRef<*>>("paymentMethod") else null
                val paymentMethod = if (memRef != null) memRef.get() as PaymentMethod? else null
                if (paymentMethod != null) {
                    val viewModel = target.viewModel
                    // A fresh LiveData is made for each activity result, so earlier deposit
                    // attempts cannot feed this observer.
                    val liveData = MutableLiveData<Boolean>()
                    val instructions = viewModel.instructions.d() as DepositInstructions?
                    if (instructions == null) {
                        // Without deposit instructions the task chain is skipped and false is
                        // handed to liveData straight away.
                        liveData.j(false)
                    } else {
                        // The first call runs on the IO executor. The two success continuations
                        // and the completion listener run on COMPUTATION. The success listener
                        // runs on the main thread.
                        val task = Tasks.call(CytadexExecutors.IO, m0_2(viewModel, 2))
                        val service = CytadexExecutors.COMPUTATION
                        // DispatchingCallback(liveData, 23) reaches onComplete's non-19 branch, so
                        // liveData gets true or false from whether the whole chain succeeded.
                        task.onSuccessTask(service, m_2(instructions, 26)).onSuccessTask(service, TaskContinuation(8))
                            .addOnCompleteListener(service, DispatchingCallback(liveData, 23))
                            .addOnSuccessListener(CytadexExecutors.MAIN_THREAD, e0_2(6, viewModel, paymentMethod))
                    }
                    // The observer is attached in both branches, with target as the first argument
                    // to e.
                    liveData.e(target, DepositResultObserver(target, liveData))
                }
            }
        }
    }

    /**
     * Kind 19 notifies the purchase activity whether or not the task succeeded. Every other kind,
     * including 23, expects a MutableLiveData<Boolean> target.
     */
    override fun onComplete(task: Task<Any?>) {
        if (kind == 19) {
            target as PurchaseTicketActivity
            target.onTaskCompleted()
        } else {
            // Only success versus failure is passed on. The task's result and exception are not
            // used.
            if (task.isSuccessful) {
                target as MutableLiveData<Boolean>
                target.k(true)
            } else {
                target as MutableLiveData<Boolean>
                target.k(false)
            }
        }
    }

    override fun onResult(requestCode: Int, result: Any?) {
        when (kind) {
            10 -> {
                target as LocationSettingsFixer
                // Forwards the request code, with null as the second argument and true as the
                // last, and the result cast to the activity type.
                target.requestFix(result as CytadexBaseComponentActivity?, null, requestCode, true)
            }

            else -> {
                target as LocationRequestController
                result as CytadexBaseComponentActivity?
                target.update(target.currentState())
            }
        }
    }

    /**
     * Ends the validation session first, then refreshes the shared RequestDispatcher instance,
     * then finishes the host activity, which must be a TicketValidationActivity or the cast
     * throws.
     */
    override fun onDone() {
        target as TicketValidationController
        target.validationSession.end()
        RequestDispatcher.getInstance().refresh()
        (target.activity as TicketValidationActivity).finish()
    }
}
