/*
 * Declares no members of its own; all of its handling comes from PaymentEndpoint.
 */
package app.payment.request;

import app.payment.token.PaymentEndpoint;

public class RemovePaymentMethodResponse
        extends PaymentEndpoint<RemovePaymentMethodRequest, RemovePaymentMethodResponse> {}
