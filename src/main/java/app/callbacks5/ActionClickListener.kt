/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor takes the
 * owning screen as an untyped context and an integer type, and onClick casts context to the class
 * that type expects before running that screen's handling. Cases 0 to 13 each serve one screen,
 * and any other type value falls through to LineDetailFragment.handleClick. Most cases first build
 * a BUTTON_CLICK analytics event and report it through the screen, then navigate, dismiss a dialog
 * or update selection state. If context and type are paired wrongly, the cast throws
 * ClassCastException when the view is clicked, not when the listener is built.
 */
package app.callbacks5

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.activation.MotActivationPagerFragment
import analytics.AnalyticsEvent
import crash.CrashReporter
import app.dispatch4.SwitchDeviceResult
import dialogs.AlertDialogFactory
import app.help.HelpCenterArticleFragment
import app.mapping.PaymentProfileSelectionFragment
import app.navigation.TransitLineNavigator
import app.payment.certificate.PhotoCertificateFragment
import app.taxi.TaxiDownloadDialog
import app.ticketing.TicketDialogFragment
import com.belsavik.justride.sdk.ui.features.ticket.TicketFragment
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.FragmentInjector
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.help.feedback.FeedbackFormActivity
import com.cytadex.app.history.HistoryItemResultsFragment
import com.cytadex.app.history.TripHistoryActivity
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.mot.activation.MotActivationDetailsActivity
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.offline.tripplanner.OfflineTripPlannerActivity
import com.cytadex.app.offline.tripplanner.OfflineTripPlannerParams
import com.cytadex.app.offline.tripplanner.PartialOfflineTripPlannerActivity
import com.cytadex.app.stopdetail.CrowdednessDialog
import com.cytadex.app.suggestedroutes.SuggestRoutesActivity
import com.cytadex.app.tripplanner.TripPlannerActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.design.view.list.ListItemView
import com.cytadex.extension.sendEvent
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.suggestedroutes.TripPlanParams
import com.cytadex.tripplanner.TripPlannerParams
import com.cytadex.util.time.CongestionLevel
import com.sanjuan.redtulum.R

/**
 * Holds nothing beyond the two constructor values, so each instance stays bound to one screen and
 * one case for its whole life.
 */
internal class ActionClickListener(context: Any, type: Int) : View.OnClickListener {
    val context: Any = context
    val type: Int = type

    /**
     * view may be null, and the cases differ on this: 3 and 10 read its tag with a safe call,
     * while 9 casts view straight to ListItemView and throws on null.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                val fragment: MotActivationSuggestionsFragment = context as MotActivationSuggestionsFragment

                // Analytics
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_suggestions_manual_route_selection_clicked")
                fragment.reportEvent(eventBuilder.build())

                // Assumes the fragment is hosted by a MotQrCodeActivationActivity; any other host
                // makes this cast throw.
                val activity = fragment.cytadexActivity as MotQrCodeActivationActivity
                activity.showFragment(MotTripsFragment(), "trip", true)
            }
            1 -> {
                TicketFragment.w1(context as TicketFragment, view)
            }
            2 -> {
                val fragment: MotActivationPagerFragment = context as MotActivationPagerFragment

                // Takes the activation on the pager's current page; an index outside activations
                // throws before anything is reported.
                val activation = fragment.activations[fragment.viewPager.currentItemPosition]

                // Analytics
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "mot_activation_details_clicked")
                eventBuilder.putServerId(AnalyticsAttributeKey.ID, activation.id)
                fragment.reportEvent(eventBuilder.build())

                val activationIntent = Intent(fragment.cytadexActivity, MotActivationDetailsActivity::class.java)
                activationIntent.putExtra("activation", activation)
                fragment.startActivity(activationIntent)
                // The details activity is started before the host activity finishes, so pressing
                // back from the details does not return to the pager.
                fragment.cytadexActivity.finish()
            }
            3 -> {
                val dialogFragment: CrowdednessDialog = context as CrowdednessDialog
                // The clicked option is identified by an Int tag; a view with no tag makes the
                // click do nothing and leaves the dialog open.
                val tag = view?.tag as Int?
                if (tag != null) {
                    val stopId = dialogFragment.requireArgs().getParcelable<ServerId>("stop_id")
                    if (stopId != null) {
                        // Maps the tag to a level. For example, a tag equal to
                        // R.id.crowdedness_low gives CongestionLevel.LOW. Any other id gives null,
                        // so nothing is reported and the dialog stays open.
                        val congestionLevel: CongestionLevel? = if (tag == R.id.crowdedness_empty) CongestionLevel.EMPTY else if (tag == R.id.crowdedness_low) CongestionLevel.LOW else if (tag == R.id.crowdedness_high) CongestionLevel.HIGH else if (tag == R.id.crowdedness_packed) CongestionLevel.PACKED else null
                        if (congestionLevel != null) {
                            // The result goes to the listener first, and the dialog is dismissed
                            // only when a level was actually sent.
                            dialogFragment.sendResult(CrowdednessDialog.ResultListener::class.java) { listener ->
                                listener.onCrowdednessReported(stopId, congestionLevel)
                            }
                            dialogFragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }
            // Cases 4 and 5 only close their dialog, and allowing state loss keeps a click that
            // arrives after the state is saved from throwing.
            4 -> ((context) as TicketDialogFragment).dismissAllowingStateLoss()
            5 -> (context as TransitLineNavigator).dismissAllowingStateLoss()
            6 -> {
                val fragment: HelpCenterArticleFragment = context as HelpCenterArticleFragment

                // Analytics
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "send_feedback_clicked")
                fragment.reportEvent(eventBuilder.build())

                // Feedback is labelled with the article id after an "HC-" prefix; for example,
                // article 42 gives "HC-42".
                fragment.startActivity(FeedbackFormActivity.createIntent(fragment.requireContext(), "HC-" + fragment.articleId))
            }
            7 -> {
                val fragment: SwitchDeviceResult = context as SwitchDeviceResult
                // Sends whatever pin the provider holds at the moment of the click, along with a
                // false flag.
                fragment.requestSwitch(fragment.pinCodeProvider.pinCode, false)
            }
            8 -> {
                val activity: MotPaymentAccountActivity = context as MotPaymentAccountActivity

                // Analytics
                val eventBuilder1 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder1.putString(AnalyticsAttributeKey.TYPE, "payment_account_disconnect_clicked")
                activity.reportEvent(eventBuilder1.build())

                // Only reports the event and shows a cancelable confirmation dialog; this handler
                // does not perform the disconnect itself.
                val dialog = AlertDialogFactory.AlertDialogBuilder(activity)
                dialog.setIcon(R.drawable.img_door_logout, false)
                dialog.setTag("confirm_disconnect_dialog_tag")
                dialog.setTitle(R.string.payment_mot_profile_disconnect_title)
                dialog.setSubtitle(R.string.payment_mot_profile_disconnect_subtitle)
                dialog.setButtonText(R.string.payment_mot_profile_disconnect_button)
                dialog.setCancelable(true)
                activity.showDialog(dialog.build())
            }
            9 -> {
                val fragment: PaymentProfileSelectionFragment = context as PaymentProfileSelectionFragment
                // The row must be a ListItemView whose tag holds its PaymentProfile, and either
                // cast throws if it is not.
                val v = view as ListItemView
                val profile = v.tag as PaymentProfile

                // Checking an unchecked row first unchecks every row of one group and drops their
                // ids from selectedIds. A profile that is not default clears defaultGroup, while a
                // default profile clears otherGroup.
                if (!v.isChecked) {
                    val radioGroup: ViewGroup =
                        if (!profile.isDefault) fragment.defaultGroup else fragment.otherGroup

                    for (i in 0 until radioGroup.childCount) {
                        val radioView = radioGroup.getChildAt(i) as ListItemView
                        val radioProfile = radioView.tag as PaymentProfile
                        radioView.isChecked = false
                        fragment.selectedIds.remove(radioProfile.id)
                    }

                    // The row becomes checked only while the remaining selection is below
                    // maxSelected. For example, with maxSelected 2 and two ids still selected
                    // after clearing, 2 < 2 is false, so the row stays unchecked.
                    v.isChecked = fragment.selectedIds.size < fragment.maxSelected
                } else {
                    // Clicking a row that is already checked always unchecks it.
                    v.isChecked = false
                }

                // selectedIds follows the row's final state, so a refused check also removes the
                // id, which does nothing if the id was absent.
                val checked = v.isChecked
                if (checked) {
                    fragment.selectedIds.add(profile.id)
                } else {
                    fragment.selectedIds.remove(profile.id)
                }

                // Analytics
                val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "profile_clicked")
                eventBuilder.putServerId(AnalyticsAttributeKey.ID, profile.id)
                eventBuilder.putBoolean(AnalyticsAttributeKey.IS_CHECKED, checked)
                fragment.reportEvent(eventBuilder.build())

                fragment.updateUi()
                // Confirm stays enabled only while at least one profile is selected.
                fragment.confirmButton.isEnabled = fragment.selectedIds.size > 0
            }
            10 -> {
                val fragment: TaxiDownloadDialog = context as TaxiDownloadDialog
                // The tag carries the link as a string. Without a tag, nothing is logged or
                // opened, but the dialog still closes.
                val tag = view?.tag as String?
                if (tag != null) {
                    val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    eventBuilder.putString(AnalyticsAttributeKey.TYPE, "download_taxi_clicked")
                    fragment.logEvent(eventBuilder.build())
                    // Any failure to parse or launch is swallowed, including when no app handles
                    // the VIEW intent, so the dismiss below always runs.
                    try {
                        val url = Uri.parse(tag)
                        fragment.startActivity(Intent("android.intent.action.VIEW", url))
                    } catch (ignored: Exception) {
                    }
                }
                fragment.dismissAllowingStateLoss()
            }
            11 -> {
                val fragment: PhotoCertificateFragment = context as PhotoCertificateFragment

                // Analytics
                val eventBuilder2 = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                eventBuilder2.putString(AnalyticsAttributeKey.TYPE, "take_photo_clicked")
                eventBuilder2.putString(AnalyticsAttributeKey.ID, fragment.certificationSpec.id)
                eventBuilder2.putInt(AnalyticsAttributeKey.STATUS, fragment.certificationSpec.status)
                fragment.sendEvent(eventBuilder2.build())

                // A one-entry bundle carries the certificate id into takePhoto alongside the two
                // flags.
                val payload = Bundle(1)
                payload.putString("certificate_id", fragment.certificationSpec.id)

                fragment.takePhoto(true, false, payload)
            }
            12 -> {
                (context as ItineraryCompareOnMapActivity).centerOnLocation()
            }
            13 -> {
                val activity: TripHistoryActivity = context as TripHistoryActivity

                // Re-planning needs the last search shown by the history results fragment. If that
                // fragment or its params are missing, the bug is reported and the click does
                // nothing.
                val resultsFragment = activity.supportFragmentManager.findFragmentById(R.id.trip_plan_history_fragment) as HistoryItemResultsFragment?
                if (resultsFragment == null) {
                    CrashReporter.getInstance().report(ApplicationBugException("Results fragment is null."))
                    return
                }

                val searchParams = resultsFragment.searchParams
                if (searchParams == null) {
                    CrashReporter.getInstance().report(ApplicationBugException("Latest search parameters are null."))
                    return
                }

                val locations = searchParams.locations

                // The mode from the "ui_configuration" system service picks the planner screen.
                // Mode 1 opens SuggestRoutesActivity, 2 opens OfflineTripPlannerActivity with
                // offline params, and 3 opens PartialOfflineTripPlannerActivity. Any other mode
                // starts nothing.
                when ((activity.getSystemService("ui_configuration") as FragmentInjector).mode) {
                    1 -> {
                        // Only origin and destination carry over from the history search; no other
                        // search parameter is copied.
                        val tripPlanParams: TripPlanParams = TripPlanParams.Builder().setOrigin(locations.origin).setDestination(locations.destination).build()
                        activity.startActivity(TripPlannerActivity.createIntent(activity, SuggestRoutesActivity::class.java, tripPlanParams, true))
                    }
                    2 -> {
                        val tripPlannerParams: TripPlannerParams = OfflineTripPlannerParams.Builder().setOrigin(locations.origin).setDestination(locations.destination).build()
                        activity.startActivity(TripPlannerActivity.createIntent(activity, OfflineTripPlannerActivity::class.java, tripPlannerParams, true))
                    }
                    3 -> {
                        val tripPlanParams: TripPlanParams = TripPlanParams.Builder().setOrigin(locations.origin).setDestination(locations.destination).build()
                        activity.startActivity(TripPlannerActivity.createIntent(activity, PartialOfflineTripPlannerActivity::class.java, tripPlanParams, true))
                    }
                }
            }
            else -> {
                (context as LineDetailFragment).handleClick()
            }
        }
    }
}
