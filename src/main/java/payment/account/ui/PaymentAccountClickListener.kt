/*
 * Handles taps on payment account rows by telling the owning list fragment which account was
 * tapped and then opening a new screen. The type value given by the row decides how the fragment
 * is cast and which activity starts. Types 0 and 1 open a purchase registration, and any other
 * type opens the external account activity with a localized login title. The fragment is always
 * notified through onAccountClick before the activity is launched.
 */
package payment.account.ui

import com.sanjuan.redtulum.R
import android.view.View

import partneraccount.PartnerPaymentAccountItem

import com.cytadex.payment.account.external.management.ExternalPaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType

import accountlist.ListItemFragmentBase

import externalaccount.ExternalPaymentAccountFragment

class PaymentAccountClickListener(
        val fragment: ListItemFragmentBase,
        val paymentContext: String,
        val status: PaymentAccountContextStatus?,
        val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // A fragment of another class throws ClassCastException here, so callers must pair
                // type 0 with a VerifiedAccountItem.
                val item = (fragment as VerifiedAccountItem)
                item.onAccountClick(paymentContext, status)
                item.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        item.requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        paymentContext
                    )
                )
            }

            1 -> {
                val item = (fragment as PartnerPaymentAccountItem)
                item.onAccountClick(paymentContext, status)
                item.startActivity(
                    PaymentRegistrationActivity.createStartIntent(
                        item.requireContext(),
                        PaymentRegistrationType.PURCHASE,
                        paymentContext
                    )
                )
            }

            else -> {
                // Every type other than 0 and 1 lands here, so an unexpected type still needs an
                // ExternalPaymentAccountFragment.
                val item = (fragment as ExternalPaymentAccountFragment)
                item.onAccountClick(paymentContext, status)
                item.startActivity(
                    ExternalPaymentAccountActivity.IntentFactory.createStartIntent(
                        item.requireContext(),
                        item.getString(R.string.payment_login_palmtrans),
                        paymentContext
                    )
                )
            }
        }
    }
}
