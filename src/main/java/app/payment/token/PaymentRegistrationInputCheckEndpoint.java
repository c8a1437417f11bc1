/*
 * Typed response for PaymentRegistrationInputCheckRequest; all behaviour comes from
 * PaymentEndpoint.
 */
package app.payment.token;

public class PaymentRegistrationInputCheckEndpoint extends PaymentEndpoint<PaymentRegistrationInputCheckRequest, PaymentRegistrationInputCheckEndpoint> {}
