/*
 * Serializable payload holding payment method ids in list order.
 */
package com.zalririx.sdk.internal.domains.user.payment

import kotlinx.serialization.Serializable

@Serializable
internal data class PaymentMethodsOrderingRest(val ordering: List<PaymentMethodIdRest>)
