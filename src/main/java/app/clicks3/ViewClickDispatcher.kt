/*
 * Routes a view click to one of twelve screen actions, picked by the integer action code given at
 * construction. The host and payload objects are cast to the types the chosen branch needs, then
 * that branch updates UI state, records an analytics event in most branches, and opens a dialog,
 * activity, web page or refresh job. Nothing is shared between branches; the only state is the
 * three constructor fields, read on every click. Whoever builds the listener must pair each action
 * code with a host and payload of the matching types.
 */
package app.clicks3

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.room.u_2
import actionsheet.ActionBottomSheet
import analytics.AnalyticsEvent
import bundles.BundleFactory
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.dashboard.contentcardsection.ContentCardPromotionSection
import com.cytadex.app.home.dashboard.contentcardsection.ContentCardPromotionSectionViewModel
import com.cytadex.app.itinerary.ItineraryStepsBaseActivity
import com.cytadex.app.itinerary.view.SingleLegCard
import com.cytadex.app.linedetail.ui.LineDetailFragment
import com.cytadex.app.offers.Offer
import com.cytadex.app.offers.OffersAdapter
import com.cytadex.app.reports.service.ReportEntityType
import com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog
import com.cytadex.app.suggestedroutes.TripPlanWalkingPrefActivity
import com.cytadex.braze.BrazeManager
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.itinerary.model.leg.MultiTransitLinesLeg
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.ticketing.purchase.fare.PurchaseTicketConfirmedActivity
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.ticketing.ticket.TicketDetailsActivity
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptFragment
import com.cytadex.ticketing.validation.receipt.wetech.WeTechTicketReceiptViewModel
import com.cytadex.ticketing.vouchers.ReservedVoucher
import com.cytadex.ticketing.vouchers.VoucherDetailsActivity
import com.cytadex.ticketing.vouchers.VoucherManagementActivity
import com.cytadex.transit.TransitLine
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import app.tripplanner.codec.PickerSelection
import app.transit.selection.LineOrStopSelectionDialog
import eventlog.EventLogHelper
import intents.IntentUtils2
import itinerarydialogs.PrimaryTransitLegDialog
import linedetail.LineDetailStopInvoker
import reportdialog.ReportDialogFactory
import viewholders.ClickTagHolder

/**
 * Click listener that runs one of several actions, chosen by [action], on [host] with [payload].
 */
class ViewClickDispatcher(
    @JvmField val action: Int,
    @JvmField val host: Any?,
    @JvmField val payload: Any?
) : View.OnClickListener {

    /**
     * Each branch casts host and payload unconditionally, so a host or payload that doesn't match
     * the action code throws ClassCastException at click time rather than at construction.
     */
    override fun onClick(v: View) {
        when (action) {
            // Action 0 selects a stop in a line's stop list and moves the line detail screen to
            // that stop.
            0 -> {
                val stopsAdapter = host as LineStopsAdapter
                val holder = payload as ClickTagHolder
                val listener = stopsAdapter.listener
                // With no listener attached to the stops adapter, the click does nothing.
                if (listener != null) {
                    val fragment = listener as LineDetailFragment
                    val pos = holder.adapterPosition
                    // Position -1 means the holder is not bound to a row, so the branch stops
                    // before indexing stops[pos].
                    if (pos != -1) {
                        val adapter = fragment.lineStopsAdapter
                        if (adapter != null) {
                            // The old selection and index are read before being overwritten so the
                            // update invoker below can receive both the previous and the new stop.
                            val prevSel = adapter.selectedStop
                            val prevIdx = adapter.selectedIndex
                            val stop = adapter.stops[pos]
                            fragment.selectedStopId = stop.id
                            adapter.selectedStop = stop
                            adapter.selectedIndex = pos
                            // The decorator keeps its own selected index, which must be set to the
                            // same value as the adapter's.
                            adapter.decorator.selectedIndex = pos
                            adapter.rebuildStopTimes()
                            // The whole list is redrawn because both the previously selected row
                            // and the new one change their look.
                            adapter.notifyDataSetChanged()
                            // The update request is made after the adapter holds the new stop, so
                            // the invoker sees the new selection alongside the saved old one.
                            fragment.requestUpdate(
                                LineDetailFragment.LineDetailUpdateTarget::class.java,
                                LineDetailStopInvoker(fragment, adapter, adapter.selectedStop, pos, adapter.stops, prevSel, prevIdx)
                            )
                            fragment.refreshHeader()
                            fragment.bindAdapter(adapter)
                            fragment.refreshMap()
                            // Tapping the third row, for example, logs STOP_INDEX 2 together with
                            // that stop's id.
                            val evBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                            evBuilder.putString(AnalyticsAttributeKey.TYPE, "stop_clicked")
                            val stopId = stop.id
                            evBuilder.putId(AnalyticsAttributeKey.STOP_ID, stopId)
                            evBuilder.putInt(AnalyticsAttributeKey.STOP_INDEX, pos)
                            val event = evBuilder.build()
                            fragment.logEvent(event)
                        }
                    }
                }
                return
            }
            // Action 1 handles a tap on a promotional content card on the dashboard.
            1 -> {
                val viewState = payload as ContentCardPromotionSectionViewModel.UiState.ContentCardClick
                val cardSection = host as ContentCardPromotionSection
                val cardId = viewState.cardId
                val clickIntent = viewState.intent
                val source = viewState.source
                val campaign = viewState.campaign
                val vmVal = cardSection.viewModel.value
                val vm = vmVal as ContentCardPromotionSectionViewModel
                val braze = BrazeManager.getInstance()
                val cardsStore = braze.contentCardsStore
                // The click is reported to the card store only if the card id is still found
                // there; the analytics event and the intent launch run either way.
                val card = cardsStore.findCard(cardId)
                if (card != null) {
                    card.logClick()
                }
                val evBuilder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                evBuilder.putString(AnalyticsAttributeKey.TYPE, "dashboard_section_content_card_clicked")
                evBuilder.putString(AnalyticsAttributeKey.SOURCE, source)
                // Campaign may be null, so the nullable put is used for it while source uses the
                // plain one.
                evBuilder.putNullableString(AnalyticsAttributeKey.CAMPAIGN, campaign)
                val event = evBuilder.build()
                AnalyticsExtensions.recordEvent(cardSection, event)
                // The intent comes ready-made in the click state, so this branch adds no extras.
                cardSection.startActivity(clickIntent)
                return
            }
            // Action 2 claims an offer: the adapter sends its own click event first, then its
            // activity performs the claim.
            2 -> {
                val adapter = host as OffersAdapter
                val offer = payload as Offer
                val itemType = "claim_offer"
                adapter.sendClickEvent(itemType, offer.id)
                adapter.activity.claimOffer(offer)
                return
            }
            // Action 3 opens the maximum-walking-time picker on the walking preferences screen.
            3 -> {
                val prefActivity = host as TripPlanWalkingPrefActivity
                val selection = payload as PickerSelection
                val walkPicker = selection.option().value
                val tag = "max_walking_time_picker_dialog"
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "trip_plan_max_walking_time_clicked")
                val event = builder.build()
                prefActivity.logEvent(event)
                val labels = prefActivity.labels
                // Labels and values are parallel lists, so the shown label is turned into its
                // stored value by index: with labels "10 min","20 min" and values "10","20", a
                // selection of "20 min" gives index 1 and key "20".
                val idx = labels.indexOf(walkPicker)
                val values = prefActivity.values
                val key = values.get(idx) as String

                // The same tag string is put in the arguments and used as the fragment tag in show
                // below.
                val args = BundleFactory.singleStringBundle("tag", tag)
                args.putCharSequence("title", prefActivity.getText(R.string.walk_options_max_time_picker))
                val values2 = prefActivity.values
                // The dialog receives every value as an array and the current one as
                // selectedValue, so it opens with that value chosen.
                val array = values2.toTypedArray()
                args.putStringArray("values", array)
                args.putString("selectedValue", key)
                args.putCharSequence("positiveButton", prefActivity.getText(R.string.action_done))
                args.putCharSequence("negativeButton", prefActivity.getText(R.string.action_reset))
                val dialog = MaxWalkingTimePickerDialog()
                dialog.setArguments(args)
                dialog.show(prefActivity.supportFragmentManager, tag)
                return
            }
            // Action 4 asks the payment account screen to confirm deleting the tapped bank payment
            // method, identified by its id.
            4 -> {
                val activity = host as ExternalPaymentAccountActivity
                val bankMethod = payload as BankPaymentMethod
                val id = bankMethod.paymentMethodId
                ExternalPaymentAccountActivity.showDeletePaymentMethodDialog(activity, id)
                return
            }
            // Action 5 hands the tapped ticket to the purchase-confirmed screen to display.
            5 -> {
                val confirmedActivity = host as PurchaseTicketConfirmedActivity
                val ticket = payload as Ticket
                confirmedActivity.showTicket(ticket)
                return
            }
            // Action 6 opens the payload URL in the in-app web view, using the clicked view's
            // context to build the intent.
            6 -> {
                val ticketActivity = host as TicketDetailsActivity
                val url = payload as String
                val intent = WebViewActivity.createStartIntent(v.context, url, null)
                ticketActivity.startActivity(intent)
                return
            }
            // Action 7 retries validation after a scan-to-validate receipt has expired.
            7 -> {
                val receiptFragment = host as WeTechTicketReceiptFragment
                val expiredState = payload as WeTechTicketReceiptViewModel.ReceiptState.ScanToValidateExpired
                // The fragment is prepared before the refresh starts, and the refresh result is
                // handled only in the completion handler attached to the returned job.
                receiptFragment.prepareForAction()
                val vm = receiptFragment.viewModel
                val ticketId = expiredState.ticketId
                // The refresh is asked for with the expired state's ticket id and a true flag.
                val deferred = vm.refreshTicketReceipt(ticketId, true)
                val handler = u_2(receiptFragment, 12)
                deferred.invokeOnCompletion(handler)
                return
            }
            // Action 8 logs a voucher click and opens the voucher's details screen.
            8 -> {
                val mgmtActivity = host as VoucherManagementActivity
                val voucher = payload as ReservedVoucher
                val recorder = mgmtActivity.analyticsRecorder
                EventLogHelper.logWithAttribute(
                    AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK),
                    AnalyticsAttributeKey.TYPE,
                    "voucher_clicked",
                    "build(...)",
                    recorder
                )
                val detailIntent = Intent(mgmtActivity, VoucherDetailsActivity::class.java)
                // The voucher is passed to the details screen as the "voucher" extra.
                detailIntent.putExtra("voucher", voucher)
                mgmtActivity.startActivity(detailIntent)
                return
            }
            // Action 9 logs the bottom sheet's selected action type, then opens the payload URL
            // with a view intent.
            9 -> {
                val bottomSheet = host as ActionBottomSheet
                val url = payload as String
                val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                builder.putString(AnalyticsAttributeKey.TYPE, "action_clicked")
                val actionType = bottomSheet.selectedAction.type
                builder.putString(AnalyticsAttributeKey.SELECTED_TYPE, actionType)
                val event = builder.build()
                bottomSheet.logEvent(event)
                val uri = Uri.parse(url)
                val intent = IntentUtils2.viewIntent(uri)
                val context = v.context
                // The intent is launched through the helper's startSafely call rather than by
                // calling startActivity directly.
                IntentUtils2.startSafely(context, intent)
                return
            }
            // Action 10 opens a report dialog for the tapped transit line, of entity type LINE
            // with type 0.
            10 -> {
                val selectionDialog = host as LineOrStopSelectionDialog
                val line = payload as TransitLine
                val lineId = line.id
                val type = 0
                val dialog = ReportDialogFactory.create(ReportEntityType.LINE, lineId, type)
                val activity = selectionDialog.requireActivity()
                val fm = activity.supportFragmentManager
                dialog.show(fm, "ReportCategoryListDialog")
                // The selection dialog is closed only after the report dialog has been shown from
                // its activity's fragment manager, and it is dismissed allowing state loss.
                selectionDialog.dismissAllowingStateLoss()
                return
            }
            else -> {
                // Any other code, such as 11 or a negative value, lands here and is treated as a
                // tap on the change-line control of a single-leg card.
                val singleLegCard = host as SingleLegCard
                val leg = payload as MultiTransitLinesLeg
                val listener = singleLegCard.listener
                // Without a listener on the card, nothing is logged or shown.
                if (listener != null) {
                    val stepsActivity = listener as ItineraryStepsBaseActivity
                    val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    builder.putString(AnalyticsAttributeKey.TYPE, "change_line_clicked")
                    val lines = leg.lines
                    val size = lines.size
                    // The number of alternatives is the size of the leg's line list, so a leg
                    // served by three lines logs 3.
                    builder.putInt(AnalyticsAttributeKey.NUM_OF_ALTERNATIVES, size)
                    val event = builder.build()
                    stepsActivity.logEvent(event)
                    val args = Bundle()
                    val mtl = "multiTransitLinesLeg"
                    // The dialog reads the leg back from its arguments under the key
                    // "multiTransitLinesLeg".
                    args.putParcelable(mtl, leg)
                    val dialog = PrimaryTransitLegDialog()
                    dialog.setArguments(args)
                    val fm = stepsActivity.supportFragmentManager
                    val tag = "choose_primary_transit_leg_dialog_tag"
                    dialog.show(fm, tag)
                }
                return
            }
        }
    }
}
