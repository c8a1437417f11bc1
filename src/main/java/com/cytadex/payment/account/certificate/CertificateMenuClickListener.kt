package com.cytadex.payment.account.certificate

import android.view.Gravity
import android.view.View
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.sanjuan.redtulum.R
import helpers.PopupMenus

/**
 * A certificate row's menu button, as this package's `ActionClickListener` kind 0 has it until that
 * merged listener is in the build: a popup anchored to the button offers the removal.
 */
class CertificateMenuClickListener(
    val adapter: PaymentAccountCertificatesFragment.CertificatesAdapter,
    val anchor: View,
    val preview: PaymentAccountCertificatePreview,
) : View.OnClickListener {

    override fun onClick(view: View) {
        PopupMenus.create(view.context, anchor, Gravity.CENTER_VERTICAL).run {
            menu.add(R.string.payment_generic_remove).setOnMenuItemClickListener(CertificateRemoveClickListener(adapter, preview))
            show()
        }
    }
}
