/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor's
 * kind picks a branch, and that branch casts target and payload to the exact types it needs, so a
 * mismatched set of arguments fails with ClassCastException only when the view is clicked, not
 * when the listener is built. Kinds 0 through 11 each have their own branch, and any other value
 * falls to the YouTube branch. Most branches launch a screen, log an analytics or marketing event,
 * or hand the payload to a method on the target. The report branch also builds a request, passes
 * it to a headless fragment and plays a completion animation.
 */
package com.cytadex.app.ads.reward

import adcallbacks.RewardedAdContentCallback
import ads.RewardedAdWrapper
import analytics.AnalyticsEvent
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.callbacks.CallbackDispatcher
import com.google.android.gms.ads.rewarded.RewardedAd
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.gcm.popup.rate.RateUsFragment
import com.cytadex.app.general.userprofile.UpdateUserAction
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.schedule.ItineraryScheduleActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.reports.requests.SendReportFragment
import com.cytadex.app.reports.service.CreateReportRequestData
import com.cytadex.app.reports.service.ReportEntityType
import com.cytadex.app.dordenex.ServiceAlertDetailsActivity
import com.cytadex.app.stoparrivals.StopArrivalServiceAlert
import com.cytadex.app.stoparrivals.StopArrivalsActivity
import com.cytadex.app.tod.PaymentAccountFragment
import com.cytadex.app.tripplanner.SwitchDirectionsAnimationListener
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.AppDeepLink
import com.cytadex.commons.utils.Callback
import com.cytadex.commons.utils.UiUtils
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.model.PaymentAccountProfile
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity
import com.cytadex.payment.account.subscription.AccountMySubscriptionActivity
import com.cytadex.payment.registration.steps.input.InputSecondaryAction
import com.cytadex.ticketing.activation.TicketActivationDialogFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel.ReceiptState
import com.cytadex.transit.ReportCategories
import com.sanjuan.redtulum.R
import downloadapp.DownloadAppDialogFragment
import app.braze.bridge.SwitchFunction1
import htmlbody.HtmlBodyFragment
import intents.IntentUtils2
import app.click.RouteSuggestionsContinuation
import logging.Logger
import marketing.MarketingEvent
import reportanalytics.ReportEntityTypes
import reportdialog.FadeInListener
import reportdialog.ReportCategoryTask
import reportdialog.ReportCompleteListener
import reportdialog.ReportEditDialog
import reportdialog.ReportFormView
import youtube.YoutubeFragment
import java.util.Collections

/**
 * Click listener shared by several screens; [kind] selects the handler, [target] and [payload] are its inputs.
 */
class RewardClickListener(val kind: Int, val target: Any?, val payload: Any?) : View.OnClickListener {
    /**
     * No result is returned; each branch acts through its target, and kind 6 also queues work on
     * CytadexExecutors.COMPUTATION.
     */
    override fun onClick(view: View) {
        // Kind is fixed for each instance, so one listener always runs the same branch; a value
        // outside 0..11 reaches the else branch and must come with a YouTube fragment and a view.
        when (kind) {
            0 -> {
                val activity = target as AbstractRewardOfferActivity
                val wrapper = payload as RewardedAdWrapper
                Logger.log(activity.logTag, "onRewardOfferClick")
                val ruleHelper = activity.rewardOfferManager
                val helper = ruleHelper.getOfferKey(activity)
                val nonFinal = ruleHelper.offerTimestamps
                // The acceptance time is stored under this activity's offer key at click time,
                // before the ad is shown, so it is recorded even if the ad never displays.
                nonFinal.record(helper, System.currentTimeMillis())
                activity.reportAdEvent("ad_reward_accepted", wrapper)
                val application = activity.application as CytadexApplication<*, *, *>
                // Throws if the wrapped ad is not a RewardedAd.
                val rewardedAd = wrapper.ad as RewardedAd
                // The content callback is attached before show, so it is already in place for the
                // full-screen events of this showing.
                rewardedAd.setFullScreenContentCallback(
                    RewardedAdContentCallback(application, activity, activity.rewardOfferManager.config, wrapper)
                )
                rewardedAd.show(activity, RouteSuggestionsContinuation(4, activity, wrapper))
            }
            1 -> {
                val button = target as View
                val fragment = payload as RateUsFragment
                // The marketing event uses the clicked button's context, while the calls below use
                // the fragment's own context through requireContext, which throws if the fragment
                // is detached.
                MarketingEvent.MarketingEventBuilder("app_rating_in_store_tap").send(button.getContext())
                fragment.recordButtonClick("popup_rate_us_rate_now_button_type")
                val context = fragment.requireContext()
                val action = UpdateUserAction(context, UpdateUserAction.UserActionType.RATE_ON_STORE)
                val appContext = CytadexAppContext.fromContext(context, CytadexApplication::class.java)
                appContext.appConfig.submit(action, true)
                val requireContext = fragment.requireContext()
                // The store page opened is the one for this app's own package name.
                IntentUtils2.openStorePage(requireContext, requireContext.getPackageName())
                // Dismissal comes last because each requireContext call above needs the fragment
                // to still be attached.
                fragment.dismiss()
            }
            2 -> {
                val activity = target as StopArrivalsActivity
                val serviceAlert = payload as StopArrivalServiceAlert
                // The details screen is started from the clicked view's context with null as the
                // second argument; only the alert carried by the payload is passed on.
                activity.startActivity(
                    ServiceAlertDetailsActivity.createStartIntent(view.getContext(), null, serviceAlert.alert)
                )
            }
            3 -> {
                val fragment = target as PaymentAccountFragment
                val profile = payload as PaymentAccountProfile
                // Opens profile editing for the account identified by profile.info.key.
                fragment.startActivity(
                    PaymentAccountEditProfileActivity.createStartIntent(fragment.requireContext(), profile.info.key)
                )
            }
            4 -> {
                val activity = target as AccountMySubscriptionActivity
                val intent = payload as Intent
                // The click is logged before the prebuilt payload intent is launched, so the event
                // is submitted even if startActivity throws.
                val buttonClick = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                buttonClick.set(AnalyticsAttributeKey.TYPE, "buy_subscription_clicked")
                activity.submitEvent(buttonClick.build())
                activity.startActivity(intent)
            }
            5 -> {
                val fragment = target as WeTechTicketReceiptFragment
                val state = payload as ReceiptState.ScanToValidate
                // Activation is delegated to the fragment with this receipt state's ticket id and
                // a null last argument.
                fragment.logButtonClickAndActivate(state.ticketId, "activate_ticket_clicked", null)
            }
            6 -> {
                val formView = target as ReportFormView
                val listener = payload as ReportEditDialog.ReportFormListener
                // The form result supplies the comment and attachment for the request built below.
                val result = formView.result
                val editDialog = listener.editDialog
                // The keyboard is hidden from the report text field's window. If the input method
                // service is unavailable this step is skipped, and getDialog()!! throws if the
                // dialog is gone.
                val inputMethodManager =
                    editDialog.cytadexActivity.getSystemService("input_method") as InputMethodManager?
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                        editDialog.getDialog()!!.findViewById<View>(R.id.report_edit_text).windowToken,
                        0
                    )
                }
                // Reads the last known location from the high-accuracy helper, and that device
                // location becomes the report location.
                val currentLocation = LocationPermissionHelper.get(editDialog.requireContext())
                    .getPermissionAwareHighAccuracyFrequentUpdates().getLastLocation()
                val reportLocation = LatLonE6.fromLocation(currentLocation)
                val requireArguments = editDialog.requireArguments()
                // Entity id and entity type come from the dialog's arguments and are each null if
                // their extra is missing.
                val extra = requireArguments.getParcelable<ServerId>("entityIdExtra")
                val extra1 = requireArguments.getSerializable("reportTypeExtra") as ReportEntityType?
                val extra2 = listener.reportCategory.category
                val reportComment = result.comment
                // The request carries the entity type, the entity id, a null third field, the
                // device location, the category, the comment, the attachment and the current time
                // as its timestamp.
                val requestData = CreateReportRequestData(
                    extra1,
                    extra,
                    null,
                    reportLocation,
                    extra2,
                    reportComment,
                    result.attachment,
                    System.currentTimeMillis()
                )
                // The send click is logged with the category and entity type converted to
                // analytics values, plus the entity id.
                val sendClick = AnalyticsEvent.Builder(AnalyticsEventKey.REPORT_SEND_CLICKED)
                sendClick.setIfPresent(AnalyticsAttributeKey.REPORT_TYPE, ReportCategories.toAnalyticsValue(extra2))
                sendClick.setIfPresent(AnalyticsAttributeKey.TYPE, ReportEntityTypes.toAnalyticsValue(extra1))
                sendClick.setId(AnalyticsAttributeKey.ID, extra)
                val buildEvent = sendClick.build()
                AnalyticsExtensions.submit(editDialog, buildEvent)
                val requireContext = editDialog.requireContext()
                // Only categories in ReportCategoryTask.SUPPORTED_CATEGORIES get the extra task,
                // which runs on the computation executor instead of the click thread.
                if (ReportCategoryTask.SUPPORTED_CATEGORIES.contains(extra2)) {
                    CytadexExecutors.COMPUTATION.submit(
                        ReportCategoryTask(requireContext, extra2, extra1, extra)
                    )
                }
                // A SendReportFragment already registered under the tag is reused by handing it
                // the new request. Otherwise a new one is added with no container and receives the
                // request through its arguments. Using the same tag for lookup and add keeps
                // repeated taps from stacking fragments, so both strings must stay equal.
                val findFragmentByTag = editDialog.getFragmentManager()!!
                    .findFragmentByTag("sendReportFragmentTag") as SendReportFragment?
                if (findFragmentByTag != null) {
                    findFragmentByTag.setRequestData(requestData)
                } else {
                    val fragmentManager = editDialog.getFragmentManager()!!
                    val backStackFragmentManager = fragmentManager.beginTransaction()
                    val reportFragment = SendReportFragment()
                    val arguments = Bundle()
                    arguments.putParcelable("reportRequestDataExtra", requestData)
                    reportFragment.setArguments(arguments)
                    backStackFragmentManager.add(reportFragment, "sendReportFragmentTag")
                    backStackFragmentManager.commit()
                }
                // Marks the dialog as having sent its report.
                editDialog.reportSent = true
                val pointsLabel = formView.findViewById<View>(R.id.earnedPointsLabel)
                UiUtils.setTextOrHide(pointsLabel as TextView, null)
                val dialogContent = formView.findViewById<View>(R.id.dialog_content)
                // Fades dialog_content out, then fades the complete view in while a linear 0 to
                // 1000 value animator runs for 1000 ms. Both fades keep ObjectAnimator's default
                // duration.
                val hideAnimation = ObjectAnimator.ofFloat(dialogContent, View.ALPHA, 1f, 0f)
                hideAnimation.addListener(SwitchDirectionsAnimationListener(dialogContent, 1))
                val complete = formView.findViewById<View>(R.id.complete)
                val showAnimation = ObjectAnimator.ofFloat(complete, View.ALPHA, 0f, 1f)
                showAnimation.addListener(FadeInListener(complete))
                val barAnimation = ValueAnimator.ofInt(0, 1000)
                barAnimation.setDuration(1000L)
                barAnimation.setInterpolator(LinearInterpolator())
                val set = AnimatorSet()
                // play/with/after orders the set so that showAnimation and barAnimation start
                // together, and only after hideAnimation ends.
                set.play(showAnimation).with(barAnimation).after(hideAnimation)
                // ReportCompleteListener is attached to the whole set, so it observes the set's
                // events rather than those of any single animator.
                set.addListener(ReportCompleteListener(formView))
                set.start()
            }
            7 -> {
                val singleLegCard = target as SingleLegCard
                val leg = payload as WaitToMultiTransitLinesLeg
                val listener = singleLegCard.listener
                // Nothing happens unless the card has a listener and that listener's itinerary is
                // loaded; the listener must be an ItineraryStepsBaseActivity or the cast throws.
                if (listener != null) {
                    val activity = listener as ItineraryStepsBaseActivity
                    val itinerary = activity.itinerary
                    if (itinerary != null) {
                        // The leg's position is found by equality among the itinerary's legs; if
                        // the leg is not found, indexOf yields -1, which is passed to the schedule
                        // screen unchanged.
                        val indexOf = Collections.unmodifiableList(itinerary.legs).indexOf(leg)
                        val schedule = ItineraryScheduleActivity.createStartIntent(activity, activity.itinerary, indexOf)
                        activity.startActivity(schedule)
                        val click = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        click.set(AnalyticsAttributeKey.TYPE, "more_details_schedules_clicked")
                        // NUM_OF_ALTERNATIVES is the number of lines on the waiting leg, for
                        // example 3 for a stop served by three lines.
                        click.setInt(AnalyticsAttributeKey.NUM_OF_ALTERNATIVES, leg.lines.size)
                        activity.submitEvent(click.build())
                    }
                }
            }
            8 -> {
                val callback = target as Callback<InputSecondaryAction>
                val action = payload as InputSecondaryAction
                // Hands the secondary action straight to the supplied callback.
                callback.invoke(action)
            }
            9 -> {
                val fragment = target as DownloadAppDialogFragment
                val location = payload as LatLonE6
                // The payload location is passed to the fragment as the user's selection.
                fragment.onLocationSelected(location)
            }
            10 -> {
                val activeTicketFragment = target as TicketActivationDialogFragment
                val ticket = payload as Ticket
                activeTicketFragment.logTicketEvent(ticket, "cancel_clicked")
                // dismissAllowingStateLoss lets cancel close the dialog even after the host has
                // saved its state, where a plain dismiss would throw.
                activeTicketFragment.dismissAllowingStateLoss()
            }
            11 -> {
                val htmlBodyFragment = target as HtmlBodyFragment
                val deepLink = payload as AppDeepLink
                htmlBodyFragment.perform(SwitchFunction1(deepLink, 12))
            }
            else -> {
                val youtubeFragment = target as YoutubeFragment
                val contextView = payload as View
                youtubeFragment.perform(CallbackDispatcher(contextView, 21))
            }
        }
    }
}
