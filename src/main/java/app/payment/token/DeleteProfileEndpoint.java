/*
 * Typed response for DeleteProfileRequest; all behaviour comes from PaymentEndpoint.
 */
package app.payment.token;

public class DeleteProfileEndpoint extends PaymentEndpoint<DeleteProfileRequest, DeleteProfileEndpoint> {}
