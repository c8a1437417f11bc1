/*
 * Runs a Mobeepass validation inside a full-screen dialog and reports its outcome. onViewCreated
 * reads the ticket, tariff and contract arguments and tracks an impression. It then starts
 * MobeepassManager.createValidation on the default dispatcher, with the QR frame as its container.
 * On success it logs a response event, hands MobeepassValidationCompleted to the host activity and
 * closes; on failure it logs and closes. The validation mode only chooses the analytics label and
 * the loading text.
 */
package com.cytadex.ticketing.activation.mobeepass

import analytics.AnalyticsEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.cytadex.AnalyticsSubmitter
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.home.dashboard.DelegatingCallback
import com.cytadex.barcode.scan.BarcodeOverlayView
import com.cytadex.commons.extension.findViewByIdOrThrow
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.core.common.extension.applySystemWindowInsets
import com.cytadex.design.view.ProgressView
import com.cytadex.mobeepass.MobeepassManager
import com.cytadex.ticketing.activation.BaseTicketActivationActivity
import com.cytadex.ticketing.ticket.TicketId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import com.sanjuan.redtulum.R

internal class MobeepassValidationDialogFragment : AnalyticsSubmitter<BaseTicketActivationActivity>(
    BaseTicketActivationActivity::class.java
) {
    private val refreshListener = DelegatingCallback(this, 1)

    private lateinit var qrView: FrameLayout
    private lateinit var qrOverlay: BarcodeOverlayView

    /**
     * The style is set at construction so it is in place before the dialog is created.
     */
    init {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mobeepass_validation_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applySystemWindowInsets(false)

        qrView = findViewByIdOrThrow(R.id.qr_view, view)
        qrOverlay = findViewByIdOrThrow(R.id.qr_overlay, view)

        val args = arguments
        // Without arguments no validation starts, and the dialog just closes.
        if (args == null) {
            dismissAllowingStateLoss()
            return
        }

        // These three values must be present, and a missing one throws here, before the impression
        // is sent.
        val tariffId = args.getString("tariffId")!!
        val contractSerialNumber = args.getString("contractSerialNumber")!!
        val ticketId = args.getParcelableCompat("ticketId", TicketId::class.java)!!
        // getInt yields 0 for an absent key, which gives no validation type in analytics and the
        // generic progress text.
        val validationMode = args.getInt("validationMode")
        val numberOfActivations = args.getInt("numberOfActivations")

        qrView.also { frameLayout ->
            val builder = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
            builder.addAttribute(AnalyticsAttributeKey.TYPE, "mobeepass_validation_impression")
            sendAnalytics(builder.build())

            // lifecycleScope ties this work to the fragment, so it is cancelled if the fragment is
            // destroyed first.
            lifecycleScope.launch {
                // The validation runs on Dispatchers.Default, off the main thread. The result
                // handlers below resume on the main dispatcher of lifecycleScope.
                val result = withContext(Dispatchers.Default) {
                    MobeepassManager.createValidation(
                        frameLayout,
                        this@MobeepassValidationDialogFragment,
                        null,
                        tariffId,
                        contractSerialNumber,
                        numberOfActivations,
                        refreshListener
                    )
                }
                result
                    .onSuccess {
                        logValidationResponse(true, validationMode)
                        hostActivity?.onActivationStep(MobeepassValidationCompleted(ticketId))

                        // Dismissal allows state loss because the result can arrive after the
                        // activity has saved its state.
                        dismissAllowingStateLoss()
                    }
                    .onFailure { t ->
                        logValidationResponse(false, validationMode)
                        onValidationFailed(t)
                    }
            }
        }

        // Validation mode 3 is BLE validation
        findViewByIdOrThrow<ProgressView>(R.id.loading_view, view)
            .setText(if (validationMode == 3) R.string.ble_validation_progress else R.string.ble_in_progress)
    }

    /**
     * Modes 1 to 3 map to a validation type label, and any other mode passes null to
     * addOptionalAttribute.
     */
    private fun logValidationResponse(success: Boolean, validationMode: Int) {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.RESPONSE)
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "mobeepass_validation")
        builder.addBooleanAttribute(AnalyticsAttributeKey.SUCCESS, success)
        builder.addOptionalAttribute(
            AnalyticsAttributeKey.VALIDATION_TYPE,
            when (validationMode) {
                1 -> "auto_validation"
                2 -> "barcode_validation"
                3 -> "ble_validation"
                else -> null
            }
        )
        sendAnalytics(builder.build())
    }

    /**
     * This logs the error and closes the dialog. The host activity gets no activation step for a
     * failure.
     */
    fun onValidationFailed(throwable: Throwable) {
        Logger.error("MobeepassValidationDialogFragment", throwable, "Mobeepass validation failed")

        dismissAllowingStateLoss()
    }

    companion object {

        // Title and message string resources by BLE error code
        private val errorMessages = mapOf(
            30 to (R.string.ble_no_validator_error_title to R.string.ble_no_validator_error_message),
            31 to (R.string.ble_corrupt_data_error_title to R.string.ble_corrupt_data_error_message),
            32 to (R.string.ble_not_activated_error_title to R.string.ble_not_activated_error_message),
            33 to (R.string.ble_permission_refused_title to R.string.ble_permission_refused_message)
        )
    }
}
