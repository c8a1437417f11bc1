/*
 * Collects a voucher code in a dialog and submits it as a discount request through the view model
 * it shares with its activity, keeping the dialog open until that request finishes. onViewCreated
 * wires the input, button and progress bar. Typing clears old errors and enables the button only
 * for non-blank text, and both the button and the keyboard action lead to applyVoucher. While a
 * request is pending, the button is unclickable and its label is replaced by the spinner; when the
 * job completes, both are restored and the dialog either dismisses or shows the error under the
 * field.
 */
package com.cytadex.ticketing.zalririx.journey

import com.sanjuan.redtulum.R
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorderFactory
import analytics.AnalyticsRecorderOwner
import app.base.DefaultCompatDialogFragment
import com.braze.ui.inappmessage.utils.b_2
import com.google.android.material.textfield.TextInputLayout
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.utils.Color
import com.cytadex.extension.createFragmentAnalyticsRecorder
import discounts.DiscountRequest
import app.request.ErrorDialogs
import watchers.SimpleTextWatcher

/**
 * A dialog that provides the voucher code dialog.
 */
class ZalririxAddVoucherDialogFragment : DefaultCompatDialogFragment(R.layout.zalririx_add_voucher_dialog_fragment), AnalyticsRecorderOwner {

    override val analyticsRecorder = createFragmentAnalyticsRecorder(AnalyticsRecorderFactory(b_2(3)))

    /**
     * Scoped to the activity, so this dialog shares the same ZalririxAdditionalOptionsViewModel
     * instance as ZalririxAdditionalOptionsActivity and its added discounts reach that screen's
     * state.
     */
    private val viewModel by activityViewModels<ZalririxAdditionalOptionsViewModel>()
    private lateinit var voucherCodeInputLayout: TextInputLayout
    private lateinit var voucherCodeEditText: EditText
    private lateinit var applyButton: Button
    private lateinit var progressBar: ProgressBar
    /**
     * Captured once, before applyVoucher ever sets a transparent color, so reapplying it returns
     * the label to its original themed colors.
     */
    private lateinit var applyButtonTextColors: ColorStateList

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Asks for the soft keyboard to be shown when the dialog window takes focus, so the user
        // can type the code at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        voucherCodeInputLayout = view.findViewById(R.id.voucher_code_input_layout)
        voucherCodeEditText = view.findViewById<EditText>(R.id.voucher_code_edit_text).apply {
            addTextChangedListener(voucherCodeTextWatcher)
            setOnEditorActionListener(editorActionListener)
        }
        applyButton = view.findViewById<Button>(R.id.action_button).apply {
            setOnClickListener { applyVoucher() }
            // The field starts empty, so the button stays disabled until the text watcher sees
            // non-blank input.
            isEnabled = false
        }
        applyButtonTextColors = applyButton.textColors
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).apply {
            // The spinner takes the label's colors, so it looks the same as the text it
            // temporarily replaces.
            indeterminateTintList = applyButtonTextColors
        }
    }

    private val voucherCodeTextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            // Any edit removes an error left over from a previous failed attempt.
            showError(null)
            // Whitespace-only input counts as blank, so "   " keeps the button disabled.
            applyButton.isEnabled = !voucherCodeEditText.text.isBlank()
        }
    }

    /**
     * Every editor action is reported as consumed and submits unless a request is pending; blank
     * input is filtered inside applyVoucher.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, _, _ ->
        if (applyButton.isClickable) applyVoucher()
        true
    }

    private fun applyVoucher() {
        // Surrounding whitespace is dropped, so " AB12 " is sent as "AB12".
        val voucherCode = voucherCodeEditText.text.trim().toString()
        // This check matters mostly for the keyboard action, which does not look at the button's
        // enabled state.
        if (voucherCode.isBlank()) return
        with(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)) {
            addAttributedEvent(AnalyticsAttributeKey.TYPE, "action_clicked")
            analyticsRecorder.recordAnalyticsEvent(build())
        }
        // isClickable = false acts as the pending-request flag that editorActionListener checks,
        // while the button still appears enabled.
        applyButton.isClickable = false
        // Hide the button label while the progress bar is shown in its place
        applyButton.setTextColor(Color.TRANSPARENT.argb)
        progressBar.visibility = View.VISIBLE
        // The returned job's completion handler runs once the request ends, whether it succeeds,
        // fails or is cancelled.
        val job = viewModel.addDiscount(DiscountRequest(voucherCode))
        job.invokeOnCompletion { cause ->
            applyButton.isClickable = true
            applyButton.setTextColor(applyButtonTextColors)
            progressBar.visibility = View.GONE
            // A null cause means normal completion, and only then does the dialog close; any other
            // cause keeps it open with the error shown.
            if (cause == null) {
                dismiss()
            } else showError(cause)
        }
    }

    /**
     * Passing null clears the error. A throwable is mapped to a message, with the generic error
     * title used when ErrorDialogs has no message for it.
     */
    private fun showError(e: Throwable?) {
        if (e == null) {
            voucherCodeInputLayout.error = null
        } else {
            val errorMessage = ErrorDialogs.errorMessage(e)
            if (errorMessage != null) voucherCodeInputLayout.error = errorMessage
            else voucherCodeInputLayout.error = getString(R.string.general_error_title)
        }
    }
}
