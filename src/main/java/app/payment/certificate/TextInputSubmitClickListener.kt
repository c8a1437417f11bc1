package app.payment.certificate

import android.view.View
import androidx.core.os.bundleOf

/**
 * The text input dialog's submit button, as `app.clicks2.ActionClickListener` kind 28 has it until
 * that merged dispatcher is in the build: a valid value goes to the opener as the fragment result
 * of the info's request key, under "inputFieldValue", and the dialog closes; else it stays open.
 */
class TextInputSubmitClickListener(val dialog: BaseDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (dialog.inputFieldView.validate()) {
            val value = dialog.inputFieldView.readValue()
            if (value != null) {
                val requestKey = dialog.inputArgs().requestKey
                dialog.parentFragmentManager.setFragmentResult(requestKey, bundleOf("inputFieldValue" to value))
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
