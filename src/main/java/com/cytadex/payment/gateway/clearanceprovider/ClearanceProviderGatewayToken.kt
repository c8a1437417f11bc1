/*
 * Carries a clearance provider's payment token string together with the provider type that
 * produced it. The type is parcelable through Parcelize.
 */
package com.cytadex.payment.gateway.clearanceprovider

import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.payment.gateway.PaymentGatewayToken
import kotlinx.parcelize.Parcelize

/** The token of [ClearanceProviderGateway]: the provider's payment token. */
@Parcelize
class ClearanceProviderGatewayToken(@JvmField val providerType: ClearanceProviderType, @JvmField val paymentToken: String) : PaymentGatewayToken {

    /**
     * Routes the handler to visitClearanceProviderToken.
     */
    override fun <V, R> accept(handler: PaymentGatewayToken.TokenVisitor<V, R>, arg: V): R =
        handler.visitClearanceProviderToken(this, arg)
}
