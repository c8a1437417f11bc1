package com.cytadex.payment.account.certificate

import android.view.MenuItem
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory

/**
 * The certificate menu's remove item: asks in the "remove_certificate_dialog_tag" dialog, with the
 * certificate's id under "certificate_id_tag"; the fragment removes it on the positive button.
 */
class CertificateRemoveClickListener(
    val adapter: PaymentAccountCertificatesFragment.CertificatesAdapter,
    val preview: PaymentAccountCertificatePreview,
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = adapter.fragment
        val builder = AlertDialogFactory.AlertDialogBuilder(fragment.requireContext())
            .setTitle(preview.title)
            .setMessage(R.string.payment_certificate_remove_message)
            .setPositiveButton(R.string.payment_generic_remove)
            .setNegativeButton(android.R.string.cancel)
            .setTag("remove_certificate_dialog_tag")
        builder.args.putString("certificate_id_tag", preview.id?.toString())
        fragment.showAlertDialog(builder.build())
        return true
    }
}
