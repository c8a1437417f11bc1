/*
 * Typed response for DefaultPaymentMethodRequest; all behaviour comes from PaymentEndpoint.
 */
package app.payment.token;

public class DefaultPaymentMethodEndpoint extends PaymentEndpoint<DefaultPaymentMethodRequest, DefaultPaymentMethodEndpoint> {}
