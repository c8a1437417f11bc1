/*
 * Turns each receipt state from the WeTech view model into view updates on the receipt fragment.
 * Every emission first logs a content-shown analytics event tagged with the state's status. One
 * branch per state then sets the QR code, status text and colour, PNR line, description,
 * animation, countdown and buttons. All branches except Expired attach the fragment's refresh
 * helper, and the two scan-to-validate branches also fetch the ticket through RequestDispatcher.
 * Expired draws nothing: it cancels pending requests and closes the validation screen.
 */
package com.cytadex.ticketing.validation.receipt.wetech

import com.sanjuan.redtulum.R
import analytics.AnalyticsEvent
import android.view.View
import androidx.compose.foundation.text.e0_2
import androidx.compose.ui.graphics.colorspace.p_2
import androidx.core.view.isVisible
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.ticketing.validation.TicketValidationActivity
import kotlinx.coroutines.flow.FlowCollector
import ticketing.AppColors
import app.resources.RequestDispatcher
import java.util.Objects

class WeTechReceiptStateCollector<T>(
    val fragment: WeTechTicketReceiptFragment,
    val view: View
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The collector is generic, but only ReceiptState values are valid; any other value throws
        // ClassCastException here.
        val state = value as WeTechTicketReceiptViewModel.ReceiptState
        val context = view.context
        Objects.toString(state)
        // Logged before the when, so it fires once per emission, Expired included.
        fragment.analytics.addEvent(
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(AnalyticsAttributeKey.TYPE, "we_tech_impression")
                .addAttribute(AnalyticsAttributeKey.STATUS, state.analyticStatus)
                .build()
        )
        when (state) {
            is WeTechTicketReceiptViewModel.ReceiptState.Active -> {
                // Active shows a live code with a countdown to that code's own expiration time,
                // and hides the refresh and activate controls.
                val visualCode = state.visualCode
                val ticketId = state.ticketId

                fragment.refreshHelper.attach(fragment)

                fragment.showQrCode(visualCode.format, visualCode.data)
                // Alpha is set explicitly because the views keep their properties between
                // emissions.
                fragment.qrCodeView.alpha = 1f
                fragment.setStatus(context, R.string.payment_wetech_active, AppColors.colorSurfaceGood)
                fragment.pnrCodeView.run {
                    // A null PNR hides the line instead of leaving text from an earlier emission
                    // visible.
                    state.pnrCode?.let {
                        text = context.getString(R.string.payment_wetech_pnc_code, it)
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.setValidDescription(state.validDescription)
                fragment.lottieView.run {
                    // Without a URL the animation view is hidden; with one, each Active emission
                    // loads and plays it again.
                    state.lottieUrl?.let {
                        setAnimationFromUrl(it)
                        playAnimation()
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.startCountDown(ticketId, visualCode.expirationTime)
                fragment.bindSecondaryAction(state.secondaryAction, ticketId)

                fragment.tapToRefreshView.isVisible = false
                fragment.activateButton.isVisible = false
            }

            is WeTechTicketReceiptViewModel.ReceiptState.Valid -> {
                // Valid swaps in a placeholder code, counts down to validUntil, and offers both
                // tap-to-refresh and the activate button.
                fragment.refreshHelper.attach(fragment)
                fragment.showFakeQrCode()
                fragment.setStatus(context, R.string.payment_wetech_active, AppColors.colorSurfaceGood)
                fragment.pnrCodeView.run {
                    state.pnrCode?.let {
                        text = context.getString(R.string.payment_wetech_pnc_code, it)
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.setValidDescription(state.validDescription)
                fragment.lottieView.run {
                    state.lottieUrl?.let {
                        setAnimationFromUrl(it)
                        playAnimation()
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                val ticketId = state.ticketId
                fragment.startCountDown(ticketId, state.validUntil)
                fragment.tapToRefreshView.run {
                    isVisible = true
                    setOnClickListener {
                        // Listeners are replaced on every emission, so the captured ticketId is
                        // always the latest state's.
                        fragment.refresh(ticketId)
                    }
                }

                fragment.bindSecondaryAction(state.secondaryAction, ticketId)
                fragment.activateButton.run {
                    // The state's activateText takes priority; the refresh-QR string is only the
                    // fallback.
                    text = state.activateText ?: context.getString(R.string.payment_wetech_refresh_qr_cta)
                    isVisible = true
                    setOnClickListener {
                        // Activation here goes through switchOnQrCodeBE, unlike the scan and
                        // not-active states, which call validateTicket.
                        fragment.switchOnQrCodeBE(ticketId)
                    }
                }
            }

            is WeTechTicketReceiptViewModel.ReceiptState.ScanToValidate -> {
                fragment.refreshHelper.attach(fragment)
                state.ticketId.run {
                    // Fetches the ticket with false as the second argument. On success the e0_2
                    // handler runs on the main thread, and failures go to the p_2 handler.
                    RequestDispatcher.getInstance().fetchTicket(this, false)
                        .addOnSuccessListener(
                            CytadexExecutors.MAIN_THREAD,
                            e0_2(2, fragment.refreshHelper, fragment)
                        )
                        .addOnFailureListener(p_2(this, 12))
                }

                val visualCode = state.visualCode
                fragment.showQrCode(visualCode.format, visualCode.data)
                fragment.qrCodeView.alpha = 1f
                fragment.setStatus(context, R.string.payment_wetech_activate_qr, AppColors.colorSurfaceProblem)
                fragment.pnrCodeView.run {
                    state.pnrCode?.let {
                        text = context.getString(R.string.payment_wetech_pnc_code, it)
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.setValidDescription(state.validDescription)
                fragment.lottieView.isVisible = false
                fragment.tapToRefreshView.isVisible = false
                fragment.secondaryActionButton.isVisible = false
                fragment.countDownView.run {
                    isVisible = false
                    // The duration is the milliseconds left until the code expires. An
                    // expirationTime 90 000 ms after now gives 90 000, and a code already past its
                    // time gives a negative value. The lambda makes the countdown visible and
                    // switches the QR code off.
                    start(visualCode.expirationTime - System.currentTimeMillis()) {
                        isVisible = true
                        fragment.switchOffQrCode()
                    }
                }
                fragment.activateButton.run {
                    text = state.activateText ?: context.getString(R.string.payment_wetech_activate_cta)
                    isVisible = true
                    setOnClickListener {
                        fragment.validateTicket()
                    }
                }
            }

            is WeTechTicketReceiptViewModel.ReceiptState.ScanToValidateExpired -> {
                fragment.refreshHelper.attach(fragment)
                // Same ticket fetch as in ScanToValidate.
                state.ticketId.run {
                    RequestDispatcher.getInstance().fetchTicket(this, false)
                        .addOnSuccessListener(
                            CytadexExecutors.MAIN_THREAD,
                            e0_2(2, fragment.refreshHelper, fragment)
                        )
                        .addOnFailureListener(p_2(this, 12))
                }

                // With the scan code expired, a placeholder is shown and no countdown runs.
                // Tap-to-refresh here calls switchOffQrCode rather than refresh.
                fragment.showFakeQrCode()
                fragment.setStatus(context, R.string.payment_wetech_activate_qr, AppColors.colorSurfaceProblem)
                fragment.pnrCodeView.run {
                    state.pnrCode?.let {
                        text = context.getString(R.string.payment_wetech_pnc_code, it)
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.setValidDescription(state.validDescription)
                fragment.lottieView.isVisible = false
                fragment.countDownView.run { isVisible = false }
                fragment.secondaryActionButton.isVisible = false
                fragment.tapToRefreshView.run {
                    isVisible = true
                    setOnClickListener {
                        fragment.switchOffQrCode()
                    }
                }
                fragment.activateButton.run {
                    text = state.activateText ?: context.getString(R.string.payment_wetech_activate_cta)
                    isVisible = true
                    setOnClickListener {
                        fragment.validateTicket()
                    }
                }
            }

            is WeTechTicketReceiptViewModel.ReceiptState.NotActive -> {
                // NotActive uses the critical status colour and hides every optional control
                // except the activate button.
                fragment.refreshHelper.attach(fragment)
                fragment.showFakeQrCode()
                fragment.setStatus(context, R.string.payment_wetech_not_active, AppColors.colorSurfaceCritical)
                fragment.pnrCodeView.run {
                    state.pnrCode?.let {
                        text = context.getString(R.string.payment_wetech_pnc_code, it)
                        isVisible = true
                    } ?: run { isVisible = false }
                }
                fragment.setValidDescription(state.validDescription)
                fragment.lottieView.isVisible = false
                fragment.countDownView.isVisible = false
                fragment.tapToRefreshView.isVisible = false
                fragment.secondaryActionButton.isVisible = false
                fragment.activateButton.run {
                    text = state.activateText ?: context.getString(R.string.payment_wetech_activate_cta)
                    isVisible = true
                    setOnClickListener {
                        fragment.validateTicket()
                    }
                }
            }

            is WeTechTicketReceiptViewModel.ReceiptState.Expired -> {
                // Cancels pending dispatcher requests, then finishes the host activity. A null
                // activity skips finish, while an activity of another type fails the cast.
                RequestDispatcher.getInstance().cancelRequests()
                (fragment.activity as TicketValidationActivity?)?.finish()
            }
        }
    }
}
