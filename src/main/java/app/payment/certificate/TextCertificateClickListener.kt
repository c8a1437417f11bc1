package app.payment.certificate

import android.os.Bundle
import android.view.View
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextInputInfo

/**
 * A text certificate's row, as `app.click3.ClickDispatcher` kind 7 has it until that merged
 * dispatcher is in the build: opens the input dialog, filled with the value entered or else the
 * spec's default, unless one is already open.
 */
class TextCertificateClickListener(val fragment: TextCertificateFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val manager = fragment.childFragmentManager
        if (manager.findFragmentByTag("text_input_fragment") == null) {
            val spec = fragment.textSpec
            val value = fragment.inputValue
            val info = ProfileCertificateTextInputInfo(
                "request_input",
                spec.title,
                spec.subtitle,
                spec.inputField,
                if (value != null) value.value else spec.defaultValue
            )
            val dialog = BaseDialogFragment()
            val bundle = Bundle(1)
            bundle.putParcelable("textInputInfo", info)
            dialog.arguments = bundle
            dialog.show(manager, "text_input_fragment")
        }
    }
}
