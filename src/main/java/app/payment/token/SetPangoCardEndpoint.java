/*
 * Typed response for SetPangoCardRequest; all behaviour comes from PaymentEndpoint.
 */
package app.payment.token;

public class SetPangoCardEndpoint extends PaymentEndpoint<SetPangoCardRequest, SetPangoCardEndpoint> {}
