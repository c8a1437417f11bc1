package com.cytadex.payment.account.certificate

import com.cytadex.payment.account.model.PaymentAccount
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.sanjuan.redtulum.R
import sections.StationResults

/**
 * The payment account as the certificates list gets it, as `app.clicks.DispatchingCallback` kind 11
 * has it until that merged dispatcher is in the build: the account's certificates under one
 * section, or no list without an account or certificates; a failed load also shows no list.
 */
class CertificatesLoadListener(val fragment: PaymentAccountCertificatesFragment) :
    OnSuccessListener<PaymentAccount?>, OnFailureListener {

    override fun onSuccess(result: PaymentAccount?) {
        val certificates = result?.certificates
        if (certificates.isNullOrEmpty()) {
            fragment.recyclerView.adapter = null
        } else {
            val adapter = fragment.CertificatesAdapter()
            adapter.setSections(listOf(StationResults.StationGroup(fragment.getString(R.string.payment_my_account_certificates_header), certificates)))
            fragment.recyclerView.adapter = adapter
        }
    }

    override fun onFailure(e: Exception) {
        fragment.recyclerView.adapter = null
    }
}
