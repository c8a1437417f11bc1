/*
 * Declares the certificate-removal request: RequestBase does the work, typed with
 * MVPaymentAccountCertificateRemoveRequest as body and RemoveCertificateResponse as response, and
 * every constructor argument passes straight through.
 */
package com.cytadex.payment.account.certificate

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountCertificateRemoveRequest

class RemoveCertificateRequest(
    context: RequestContext,
    serverSecuredUrl: Int,
    apiVersion: Int,
    isEndpoint: Boolean,
    responseClass: Class<*>,
) : RequestBase<RemoveCertificateRequest, RemoveCertificateResponse, MVPaymentAccountCertificateRemoveRequest>(
    context,
    serverSecuredUrl,
    apiVersion,
    isEndpoint,
    responseClass
)
