package com.cytadex.payment.account.certificate

import androidx.lifecycle.Observer
import app.request.ErrorDialogs

/**
 * A certificate removal's result, as `app.observers.TodStepObserver` kind 2 has it until that
 * merged observer is in the build: a failed removal shows the error dialog.
 */
class RemoveCertificateObserver(val fragment: PaymentAccountCertificatesFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (!value) {
            fragment.showAlertDialog(ErrorDialogs.create(fragment.requireContext(), null, null))
        }
    }
}
