package com.cytadex.payment.registration.steps.profile.certificate;

/**
 * Where a profile's or a certificate's approval stands.
 */
public enum PaymentCertificateStatus {
    PENDING,
    EXPIRED,
    NOT_VALID,
    NOT_UPLOADED,
    APPROVED
}
