package com.cytadex.payment.registration.steps.profile.certificate.address

import android.view.View
import android.widget.AdapterView

/**
 * A choice picked in one of the address fields: the view model takes the fields' texts again, so
 * a picked city offers its streets.
 */
class AddressItemClickListener(val activity: PaymentAccountProfileCertificateAddressActivity) :
    AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.viewModel.updateAddress(
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.cityView),
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.streetView),
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.numberView),
        )
    }
}
