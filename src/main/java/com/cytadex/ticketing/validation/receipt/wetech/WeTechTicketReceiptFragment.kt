/*
 * Shows one WeTech ticket receipt: bindTicket finds the views, seeds the view model with the
 * receipt once and feeds the view model's state to a WeTechReceiptStateCollector given this
 * fragment and the view. The secondary button, the option sheet, the option confirmation dialog
 * and the provider confirmation dialog all lead to activateTicket, which locks the buttons until
 * the view model's job completes. During activation the fragment is passed to the view model, and
 * as an activation visitor it opens whatever dialog or sheet a result asks for, whose answers come
 * back through onActivationRequested, onOptionSelected or onAlertDialogButtonClicked. View fields
 * are set only in bindTicket, so other methods must not run before it.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels

import barcodes.BarcodeFormatMapper

import utils.ContextColorUtils

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.barcode.BarcodeFormat
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.commons.view.CountDownView
import com.cytadex.extension.collectWithLifecycle
import com.cytadex.extension.injectLazy
import com.cytadex.core.model.image.QrCodeImage
import com.cytadex.ticketing.activation.TicketActivationOptionsBottomSheet
import com.cytadex.ticketing.activation.ActivationOptionsPrompt
import com.cytadex.ticketing.activation.TicketActivation
import com.cytadex.ticketing.activation.TicketActivationFragment
import com.cytadex.ticketing.activation.TicketActivationOption
import com.cytadex.ticketing.activation.TicketProviderActivationConfirmationInstructions
import com.cytadex.ticketing.activation.mobeepass.MobeepassActivationInstructions
import com.cytadex.ticketing.ticket.TicketId

import dialogs.AlertDialogFactory

import app.image3.ImageBinder

import collections.CollectionUtils

import ticketreceipt.SecondaryAction
import ticketreceipt.TicketReceiptFragment

import activation.ActivateOptionRequest
import activation.ActivateRequest
import activation.ActivationRequestInfo
import activation.ActivationRetryRequest

import com.sanjuan.redtulum.R

import analytics.AnalyticsEvent
import analytics.AnalyticsSink

class WeTechTicketReceiptFragment : TicketReceiptFragment<WeTechReceiptData>(WeTechReceiptData::class.java),
    TicketActivation.ActivationVisitor,
    TicketActivationFragment.ActivationConfirmationDialog,
    TicketActivationOptionsBottomSheet.OptionSelectedListener {
    /**
     * The analytics events logged below all go through this sink.
     */
    val analytics: AnalyticsSink by injectLazy()

    /**
     * Set in bindTicket; reading any of these before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qrCodeView: ImageView
    lateinit var statusView: TextView
    lateinit var countDownView: CountDownView
    lateinit var pnrCodeView: TextView
    lateinit var validDescriptionView: TextView
    lateinit var lottieView: LottieAnimationView
    lateinit var refreshHelper: WeTechTicketRefreshHelper
    lateinit var tapToRefreshView: View
    lateinit var activateButton: Button
    lateinit var secondaryActionButton: Button

    /**
     * Scoped to this fragment, so it and its receipt outlive recreation of the view.
     */
    val viewModel: WeTechTicketReceiptViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(
            R.layout.ticket_receipt_we_tech,
            container,
            false
        )

        return rootView
    }

    override fun getDetailsText(receipt: WeTechReceiptData): CharSequence? {
        return receipt.pnrCode
    }

    override fun bindTicket(view: View, receipt: WeTechReceiptData) {
        qrCodeView = view.requireViewById(R.id.qr_view)
        statusView = view.requireViewById(R.id.status)
        pnrCodeView = view.requireViewById(R.id.pnr_code)
        validDescriptionView = view.requireViewById(R.id.valid_for)
        countDownView = view.requireViewById(R.id.count_down_timer)
        lottieView = view.requireViewById(R.id.lottie_anim)
        activateButton = view.requireViewById(R.id.activate_button)
        tapToRefreshView = view.requireViewById(R.id.tap_to_refresh)
        // The click uses the receipt passed to this bind, not the view model's copy.
        view.requireViewById<Button>(R.id.ticket_details_button).setOnClickListener {
            showTicketDetails(receipt)
        }
        secondaryActionButton = view.requireViewById(R.id.secondary_action)

        // Initialize view model
        if (viewModel.receipt.value == null) {
            viewModel.receipt.value = receipt
        }

        // Tied to the view's lifecycle owner, not the fragment's.
        viewModel.state.collectWithLifecycle(viewLifecycleOwner, WeTechReceiptStateCollector(this, view))

        // Created after collection has started; refresh and the end of a count down both use it.
        refreshHelper = WeTechTicketRefreshHelper(this, view.context)
    }

    /**
     * Buttons are disabled first and re-enabled from the job's completion handler, which runs on
     * success, failure or cancellation alike.
     */
    fun activateTicket(info: ActivationRequestInfo, actionId: String?) {
        showProgress()
        viewModel.activateTicket(
            info,
            requireContext(),
            actionId,
            this
        ).invokeOnCompletion { hideProgress() }
    }

    /**
     * The id is logged as the event TYPE even when null, then the ticket is activated with a plain
     * ActivateRequest.
     */
    fun logButtonClickAndActivate(ticketId: TicketId, id: String?, actionId: String?) {
        val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        event.setAttribute(
            AnalyticsAttributeKey.TYPE,
            id
        )
        analytics.addEvent(event.build())

        activateTicket(ActivateRequest(ticketId, null), actionId)
    }

    /**
     * Draws a fixed text as a QR code at 0.3 alpha; the next showQrCode call sets alpha back to 1.
     */
    fun showFakeQrCode() {
        showQrCode(BarcodeFormat.QR_CODE, "Fake QR code")
        qrCodeView.alpha = 0.3f
    }

    override fun onMobeepassActivation(instructions: MobeepassActivationInstructions, ticketId: TicketId) {

    }

    /**
     * millisUntilFinished is an epoch time, not a duration: with a deadline of now + 90000 ms the
     * view counts down 90 s, then refreshes the ticket.
     */
    fun startCountDown(ticketId: TicketId, millisUntilFinished: Long) {
        countDownView.start(millisUntilFinished - System.currentTimeMillis()) {
            refreshHelper.refresh(ticketId)
        }
        countDownView.visibility = View.VISIBLE
    }

    override fun onProviderConfirmation(
        instructions: TicketProviderActivationConfirmationInstructions,
        ticketId: TicketId,
        actionId: String?
    ) {
        // Shown as a child fragment carrying the ticket and action id, so a confirmation can name
        // the same ticket and action.
        TicketActivationFragment.newInstance(
            instructions.title,
            instructions.subtitle,
            instructions.details,
            instructions.description,
            ticketId,
            actionId,
        ).show(childFragmentManager, "TicketProviderActivationConfirmationDialogFragment")
    }

    override fun onActivationRequested(ticketId: TicketId, actionId: String?) {
        // A confirmed provider step is sent as an ActivationRetryRequest, not a fresh
        // ActivateRequest.
        activateTicket(ActivationRetryRequest(ticketId), actionId)
    }

    override fun onOptionsPrompt(
        instructions: ActivationOptionsPrompt,
        ticketId: TicketId,
        actionId: String?
    ) {
        val title = instructions.title
        val text = instructions.subtitle
        val hint = instructions.searchHint
        val items = instructions.options
        // Fragment arguments are restored if the sheet is recreated; the options are copied into
        // an ArrayList because that is the list type a Bundle stores.
        val args = Bundle().apply {
            putString("title", title)
            putString("subtitle", text)
            putString("searchHint", hint)
            putParcelableArrayList("items", CollectionUtils.toArrayList(items))
            putParcelable("ticketId", ticketId)
            putString("actionId", actionId)
        }

        val sheet = TicketActivationOptionsBottomSheet().apply {
            arguments = args
        }
        sheet.show(childFragmentManager, "show_activation_options_bottom_sheet_dialog")
    }

    override fun onOptionSelected(
        ticketId: TicketId,
        item: TicketActivationOption,
        actionId: String?
    ) {
        val confirmation = item.confirmation
        val id = item.optionId

        // An option without a confirmation activates at once; otherwise a dialog asks first and
        // the option id travels in the dialog's args.
        if(confirmation == null) {
            activateTicket(ActivateOptionRequest(ticketId, id), actionId)
        }else{
            // Logged when the confirmation dialog is shown, before any button is pressed.
            val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
            event.setAttribute(
                AnalyticsAttributeKey.TYPE,
                "activate_ticket_provider_confirm_dialog"
            )
            analytics.addEvent(event.build())

            AlertDialogFactory.AlertDialogBuilder(requireContext()).apply {
                tag("activation_option_dialog_tag")
                putText(confirmation.title, "title")
                putText(confirmation.message, "message")
                icon(confirmation.icon)
                putText(confirmation.positiveButton, "positiveButton")
                putText(confirmation.negativeButton, "negativeButton")
                // These keys and the dialog tag must match what onAlertDialogButtonClicked reads
                // back.
                args.putString("selectedOptionConformation", id)
                args.putParcelable("ticketId", ticketId)
                args.putString("actionId", actionId)
            }.build().show(childFragmentManager, "activation_option_dialog_tag")
        }
    }

    fun showQrCode(format: BarcodeFormat?, code: String){
        qrCodeView.alpha = 1f
        // A null format means the code holds Base64 image bytes for Glide to decode; any other
        // format is drawn from the text with the matching ZXing type.
        if(format == null) {
            val data = Base64.decode(code, Base64.DEFAULT)
            Glide.with(qrCodeView).load(data).into(qrCodeView)
            return
        }
        ImageBinder.loadImageForView(qrCodeView, QrCodeImage(code))
            .override(-1, -1)
            .set(QrCodeImage.BARCODE_FORMAT, BarcodeFormatMapper.toZXingType(format))
            .into(qrCodeView)
    }

    fun bindSecondaryAction(action: SecondaryAction?, ticketId: TicketId) {
        // A null action hides the button; otherwise its click logs the action's analytics type and
        // activates with the action's id.
        if (action != null) {
            secondaryActionButton.text = action.label
            secondaryActionButton.setOnClickListener {
                logButtonClickAndActivate(ticketId, action.analyticsType, action.actionId)
            }
            secondaryActionButton.visibility = View.VISIBLE
        } else {
            secondaryActionButton.visibility = View.GONE
        }

    }

    override fun onAlertDialogButtonClicked(tag: String?, which: Int, args: Bundle): Boolean {
        // Every path returns true, including unknown tags and the early return on missing ids.
        when (tag) {
            "activation_option_dialog_tag" -> {
                // Only the negative button cancels; the positive or any other button counts as
                // confirm.
                if(which == DialogInterface.BUTTON_NEGATIVE){
                    val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    event.setAttribute(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                    analytics.addEvent(event.build())
                    return true
                }else{
                    val event = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    event.setAttribute(AnalyticsAttributeKey.TYPE, "confirm_clicked")
                    analytics.addEvent(event.build())

                    val ticketId = args.getParcelableCompat("ticketId", TicketId::class.java)
                    val id = args.getString("selectedOptionConformation")
                    val actionId = args.getString("actionId")

                    // Without a ticket or option id the confirm is still logged but no activation
                    // starts.
                    if(ticketId == null || id == null) return true

                    activateTicket(ActivateOptionRequest(ticketId, id), actionId)
                }

                return true
            }
        }

        return true
    }

    /**
     * colorRes is resolved as a theme attribute; the same color fills the status background and
     * tints the tap-to-refresh view.
     */
    fun setStatus(context: Context, statusRes: Int, colorRes: Int){
        statusView.text = context.getString(statusRes)
        statusView.setBackgroundColor(ContextColorUtils.resolveAttribute(context, colorRes).data)

        tapToRefreshView.backgroundTintList = ColorStateList.valueOf(ContextColorUtils.resolveAttribute(context, colorRes).data)
    }

    fun setValidDescription(validDescription: String?) {
        if (validDescription != null) {
            // Compact HTML mode with LinkMovementMethod makes links in the text clickable; a null
            // description hides the view.
            validDescriptionView.text = Html.fromHtml(validDescription, Html.FROM_HTML_MODE_COMPACT)
            validDescriptionView.movementMethod = LinkMovementMethod.getInstance()
            validDescriptionView.visibility = View.VISIBLE
        } else {
            validDescriptionView.visibility = View.GONE
        }
    }

    /** Loads the ticket again, as when its count down ends. */
    fun refresh(ticketId: TicketId) {
        refreshHelper.refresh(ticketId)
    }

    /** Asks the provider for the ticket's live code, which the next receipt shows. */
    fun switchOnQrCodeBE(ticketId: TicketId) {
        activateTicket(ActivateRequest(ticketId, null), null)
    }

    /** The code shown is no longer live: a dimmed stand-in code replaces it. */
    fun switchOffQrCode() {
        showFakeQrCode()
    }

    /** Activates the ticket of the receipt shown. */
    fun validateTicket() {
        // Does nothing until the view model holds a receipt.
        val ticketId = viewModel.receipt.value?.ticketId ?: return
        activateTicket(ActivateRequest(ticketId, null), null)
    }

    /** While an activation runs, its buttons take no click. */
    fun showProgress() {
        activateButton.isEnabled = false
        secondaryActionButton.isEnabled = false
    }

    fun hideProgress() {
        activateButton.isEnabled = true
        secondaryActionButton.isEnabled = true
    }
}
