package app.payment.certificate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.cytadex.commons.extension.BundleExtensions
import com.cytadex.inputfields.TextInputFieldView
import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateTextInputInfo
import com.sanjuan.redtulum.R

/**
 * A text certificate's input dialog, opened with its [ProfileCertificateTextInputInfo] under
 * "textInputInfo": the info's title, subtitle and field, filled with its initial value. Its
 * submit button ([TextInputSubmitClickListener]) hands a valid value to the opener.
 */
class BaseDialogFragment : DialogFragment() {

    lateinit var inputFieldView: TextInputFieldView

    fun inputArgs(): ProfileCertificateTextInputInfo =
        BundleExtensions.getParcelableCompat(requireArguments(), "textInputInfo", ProfileCertificateTextInputInfo::class.java)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.profile_certificate_text_input_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val info = inputArgs()
        view.findViewById<TextView>(R.id.title)!!.text = info.title
        view.findViewById<TextView>(R.id.subtitle)!!.text = info.subtitle
        inputFieldView = view.findViewById<TextInputFieldView>(R.id.input_field)!!
        inputFieldView.bind(info.inputField, info.initialValue)
        view.findViewById<View>(R.id.submit_button)!!.setOnClickListener(TextInputSubmitClickListener(this))
    }
}
