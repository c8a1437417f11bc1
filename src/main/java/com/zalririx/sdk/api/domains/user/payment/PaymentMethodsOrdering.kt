package com.zalririx.sdk.api.domains.user.payment

/** Ordering of payment methods */
data class PaymentMethodsOrdering(val ordering: List<PaymentMethodId>)
