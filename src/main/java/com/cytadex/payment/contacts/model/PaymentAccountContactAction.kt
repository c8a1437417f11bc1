/*
 * Pairs each contact action with the string resource used as its label.
 */
package com.cytadex.payment.contacts.model

import com.sanjuan.redtulum.R
import androidx.annotation.StringRes

enum class PaymentAccountContactAction(@StringRes val textResId: Int) {
	RESEND_LINK(R.string.payment_account_options_resend_link),
	REMOVE(R.string.payment_account_options_delete_contact)
}
