/*
 * Handles taps on views in several ticketing screens with one listener: the integer kind picks the
 * branch, and each branch casts owner, payload and extra to the types it needs. Kind 0 opens a
 * Zalririx ticket or a warning popup. Kind 1 starts an email, and kind 2 toggles itinerary legs.
 * Kind 3 opens an inspection QR action, kind 4 submits trip confirmation feedback, and any other
 * value swaps a dialog for the itinerary details dialog. Kinds 0 to 4 can each send a button-click
 * analytics event. The caller must pair kind with values of the matching types.
 */
package com.cytadex.ticketing.zalririx.journey

import dialogs.AlertDialogFactory
import analytics.AnalyticsEvent
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.callbacks2.MultiTaskCallback
import com.cytadex.CytadexApplication
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.app.carbon.TripConfirmationActivity
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.network.model.ServerId
import com.cytadex.ticketing.zalririx.model.ZalririxTicket
import com.cytadex.ticketing.purchase.itinerary.ItineraryPurchaseFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.kinesis.MVTripConfirmationFeedback
import dialogs.ItineraryDetailsDialog
import app.click3.ActionHost
import app.click3.InspectionQrFragment
import intents.IntentUtils2
import logging.Logger
import trips.TripFeedbackEvent

/**
 * Shared click listener; [kind] selects which screen's action runs.
 */
class JourneyClickListener(val owner: Any, val payload: Any, val extra: Any, val kind: Int) : View.OnClickListener {

    /**
     * The casts run inside each branch at tap time, so a wrong pairing of kind and constructor
     * values throws ClassCastException only when the view is clicked, not when the listener is
     * built.
     */
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                val fair : ZalririxTicket  = this.payload as ZalririxTicket
                val test : ZalririxJourneyState.Tracking  = this.extra as ZalririxJourneyState.Tracking
                // The Tracking state passed as extra decides the branch below; the ticket itself
                // comes from payload, not from the state.
                val isOutOfCommunity = test.isOutOfCommunity
                val fragmentRef = this.owner as ZalririxJourneyTrackingFragment

                val analyticsSink = fragmentRef.analyticsSink.value
                val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).put(AnalyticsAttributeKey.TYPE, "view_ticket_clicked").build()
                analyticsSink.submit(builder)

                // Out-of-community journeys get an informational popup instead of the ticket
                // details screen; the analytics event above is sent in both cases.
                if(isOutOfCommunity) {
                    val context = fragmentRef.requireContext()
                    // The dialog is shown through the fragment's child fragment manager, so it
                    // belongs to this fragment rather than the activity.
                    AlertDialogFactory.AlertDialogBuilder(context).apply {
                        setIcon(R.attr.img_warning, false)
                        setTitle(R.string.zalririx_unavailable_qr_popup_title)
                        setMessage(R.string.zalririx_unavailable_qr_popup_message)
                        setPositiveButton(R.string.got_it)
                    }.build().show(fragmentRef.childFragmentManager, null)
                } else {
                    val intent = Intent(v.context, ZalririxTicketDetailsActivity::class.java)
                    // The ticket is stored under the key "ticket", and putExtra only accepts it if
                    // ZalririxTicket is Parcelable or Serializable.
                    intent.putExtra("ticket", fair)
                    fragmentRef.startActivity(intent)
                }
            }
            1 -> {
                val activity = this.owner as TicketDetailsActivity
                val ticket  = this.payload as Ticket
                val email = this.extra as String
                // The single address in extra becomes the only recipient of the email intent.
                val emailIntent = IntentUtils2.createEmailIntent(null, null, arrayOf(email))
                val analyticsEvent =
                    AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                        .put(AnalyticsAttributeKey.TYPE, "email_clicked")
                        .putValue(AnalyticsAttributeKey.PROVIDER, ticket.id.providerId)
                        .put(AnalyticsAttributeKey.ID, ticket.id.value).build()
                // The click is reported before the email app is launched.
                activity.sendEvent(analyticsEvent)
                activity.startActivity(emailIntent)
            }

            2 -> {
                val viewHolder  = this.owner as ItineraryPurchaseFragment.ViewHolder
                val moreDetailsButton  = this.payload as TextView
                val itineraryLegs  = this.extra as List<View>
                // The button's tag records whether the legs are currently shown; a fresh button
                // has a null tag, which counts as collapsed, so the first tap expands.
                val expand = moreDetailsButton.tag == true

                if (!expand) {
                    UiUtils.setListVisibility(View.VISIBLE, itineraryLegs)
                    moreDetailsButton.setText(R.string.purchase_ticket_itinerary_less_details)
                } else {
                    UiUtils.setListVisibility(View.GONE, itineraryLegs)
                    moreDetailsButton.setText(R.string.purchase_ticket_itinerary_more_details)
                }

                // The event type names the action just taken: a tap that expands logs
                // more_details, and one that collapses logs less_details.
                val analyticsEvent = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, if (!expand) "more_details" else "less_details")
                    .build().also {  viewHolder.fragment.reportEvent(it) }

                // The tag is flipped last because the checks above read the old value; flipping it
                // earlier would invert both the visibility and the logged type.
                moreDetailsButton.tag = !expand
            }

            3 -> {
                val actionHost  = this.owner as ActionHost
                val entryNumber  = this.payload as String
                val tripId  = this.extra as ServerId
                val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "mot_train_ride_show_entry_qr_for_inspection")
                    .putId(AnalyticsAttributeKey.ID, tripId)
                    .build()
                actionHost.reportEvent(event)
                    // The host opens InspectionQrFragment, with the entry number and trip id
                    // carried in a MultiTaskCallback.
                    actionHost.openAction(
                    InspectionQrFragment::class.java,
                    MultiTaskCallback(9, entryNumber, tripId)
                )
            }

            4 -> {
                val activity  = this.owner as TripConfirmationActivity

                val destination = this.payload as String
                val options     = this.extra as List<ListItemView>

                // The first checked option wins. If none is checked, or its view_tag_param1 tag is
                // not an MVTripConfirmationFeedback, the click returns with no log, analytics,
                // post or finish, and the screen stays open.
                val selectedOption = options.firstOrNull { it.checked }
                val feedback = (selectedOption?.getTag(R.id.view_tag_param1)) as? MVTripConfirmationFeedback ?: return

                Logger.debug("TripConfirmationActivity", "onSubmitClicked: feedback=$feedback")

                val analyticsEvent = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "trip_confirmation_via_screen")
                    .put(AnalyticsAttributeKey.REASON, feedback.name)
                    .build()
                activity.analyticsRecorder.addEvent(analyticsEvent)

                // The event gets the activity, the destination from payload and the chosen
                // feedback.
                val event = TripFeedbackEvent(activity, destination, feedback)
                CytadexAppContext.fromContext(activity, CytadexApplication::class.java).appConfig.post(event, true)

                // The screen closes only after feedback was found, recorded and posted.
                activity.finish()
            }

            else -> {
                val dialog               = this.owner as ItineraryDetailsDialog
                val activity   = this.payload as CytadexBaseComponentActivity
                val itineraryModel   = this.extra as Itinerary
                // The details dialog is shown from the activity before this dialog goes away;
                // dismissAllowingStateLoss avoids an exception if the activity state was already
                // saved.
                ItineraryDetailsDialog.show(activity, itineraryModel)
                dialog.dismissAllowingStateLoss()
            }

        }
    }
}
