package com.cytadex.payment.registration.steps.profile.certificate.address

import android.view.KeyEvent
import android.widget.TextView

/**
 * Editor action listener of the certificate address screen; kind picks the field. Kind 0, the
 * number field, the last input: its action submits the form, as the submit button does while it
 * is enabled.
 */
class AddressEditorActionListener(val activity: PaymentAccountProfileCertificateAddressActivity, val kind: Int) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean = when (kind) {
        0 -> activity.submitButton.isEnabled && activity.submitButton.performClick()
        else -> false
    }
}
