/*
 * Typed response for UpdatePaymentAccountSettingsRequest; all behaviour comes from
 * PaymentEndpoint.
 */
package app.payment.token;

public class UpdatePaymentAccountSettingsEndpoint extends PaymentEndpoint<UpdatePaymentAccountSettingsRequest, UpdatePaymentAccountSettingsEndpoint> {}
