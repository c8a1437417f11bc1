/*
 * Response type for RemoveCertificateRequest; all behavior comes from PaymentEndpoint.
 */
package com.cytadex.payment.account.certificate

import app.payment.token.PaymentEndpoint

class RemoveCertificateResponse : PaymentEndpoint<RemoveCertificateRequest, RemoveCertificateResponse>()
