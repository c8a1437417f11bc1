package com.cytadex.payment.contacts.model

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.sanjuan.redtulum.R

/**
 * A contact's state on the payment account: approved, invited and waiting, or refused. A contact
 * list row shows the state's label in its colour (none for an approved contact) and offers its actions.
 */
enum class PaymentAccountContactStatus(
	@StringRes val textResId: Int?,
	@AttrRes val colorAttrId: Int?,
	val actions: List<PaymentAccountContactAction>
) {
	ACTIVE(null, null, listOf(PaymentAccountContactAction.REMOVE)),
	PENDING(R.string.payment_account_contact_status_pending, R.attr.colorOnSurfaceEmphasisMedium,
		listOf(PaymentAccountContactAction.RESEND_LINK, PaymentAccountContactAction.REMOVE)),
	DENIED(R.string.payment_account_contact_status_denied, R.attr.colorCritical, listOf(PaymentAccountContactAction.REMOVE))
}
