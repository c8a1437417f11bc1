package paymentrequests;

import app.payment.token.PaymentEndpoint;

/** The reply of {@link UpdateEmailRequest}, which carries nothing. */
public class UpdateEmailResponse extends PaymentEndpoint<UpdateEmailRequest, UpdateEmailResponse> {}
