package com.cytadex.payment.contacts.model

import androidx.annotation.StringRes
import app.settings.StringResources

/**
 * Each action carries the string resource used as its option label.
 */
enum class PaymentAccountContactAction(@StringRes val textResId: Int) {
	RESEND_LINK(StringResources.payment_account_options_resend_link),
	REMOVE(StringResources.payment_account_options_delete_contact)
}
