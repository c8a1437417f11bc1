package com.cytadex.payment.registration.steps.profile.certificate.address

import android.view.View
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressScreenInfo

/**
 * An address certificate's row, as `app.ui.clicks.ActionClickListener` kind 13 has it until that
 * merged dispatcher is in the build: opens the certificate address screen with the spec's fields,
 * filled with the address entered or else the spec's default.
 */
class AddressCertificateClickListener(val fragment: ProfileCertificateAddressFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val spec = fragment.addressSpec
        fragment.launcher.launch(
            PaymentAccountProfileCertificateAddressActivity.createIntent(
                fragment.requireContext(),
                ProfileCertificateAddressScreenInfo(
                    certificationId = spec.id,
                    screenTitle = spec.screenTitle,
                    screenSubtitle = spec.screenSubtitle,
                    cityInputField = spec.cityInputField,
                    streetInputField = spec.streetInputField,
                    numberInputField = spec.numberInputField,
                    defaultAddressData = fragment.addressData ?: spec.defaultAddressData,
                    filePath = spec.filePath,
                )
            )
        )
    }
}
