package com.cytadex.payment.contacts.model

/**
 * A contact's state on the payment account: approved, invited and waiting, or refused.
 */
enum class PaymentAccountContactStatus {
	ACTIVE,
	PENDING,
	DENIED
}
