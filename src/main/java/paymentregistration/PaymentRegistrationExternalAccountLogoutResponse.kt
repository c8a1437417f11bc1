package paymentregistration

import app.payment.token.PaymentEndpoint

/** The logout's reply carries nothing; a failure comes as the request's error. */
class PaymentRegistrationExternalAccountLogoutResponse :
    PaymentEndpoint<PaymentRegistrationExternalAccountLogoutRequest, PaymentRegistrationExternalAccountLogoutResponse>()
