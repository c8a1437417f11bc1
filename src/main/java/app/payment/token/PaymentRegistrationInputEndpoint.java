/*
 * Typed response for PaymentRegistrationInputRequest; all behaviour comes from PaymentEndpoint.
 */
package app.payment.token;

public class PaymentRegistrationInputEndpoint extends PaymentEndpoint<PaymentRegistrationInputRequest, PaymentRegistrationInputEndpoint> {}
