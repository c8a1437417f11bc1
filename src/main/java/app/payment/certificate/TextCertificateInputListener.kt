package app.payment.certificate

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.inputfields.InputFieldValue
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import common.Executable

/**
 * A text certificate's input result, as `app.callback.ForwardingCallback` kind 11 has it until that
 * merged dispatcher is in the build: the value entered shows on the row as pending, and its data
 * goes to the host that listens for certificate data.
 */
class TextCertificateInputListener(val fragment: TextCertificateFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        fragment.inputValue = BundleExtensions.getParcelableCompat(bundle, "inputFieldValue", InputFieldValue::class.java)
        fragment.updateView(PaymentCertificateStatus.PENDING)
        val data = fragment.data ?: return
        fragment.notifyCallbacks(CertificateItemHost.CertificateDataListener::class.java, Executable { host ->
            (host as CertificateItemHost.CertificateDataListener).onCertificateData(data)
            true
        })
    }
}
