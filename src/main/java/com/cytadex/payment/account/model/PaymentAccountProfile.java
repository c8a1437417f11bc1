package com.cytadex.payment.account.model;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.LinkedText;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;

/**
 * A profile that the account holds, with its certificate's status and the end of its validity.
 */
public final class PaymentAccountProfile {

    @NonNull
    public final PaymentProfile profile;

    /** The end of the profile's validity in epoch millis, or -1 when it has none. */
    public final long validTo;

    @NonNull
    public final PaymentCertificateStatus certificateStatus;

    public final LinkedText statusMessage;

    public PaymentAccountProfile(@NonNull PaymentProfile profile, long validTo,
            @NonNull PaymentCertificateStatus certificateStatus, LinkedText statusMessage) {
        this.profile = profile;
        this.validTo = validTo;
        this.certificateStatus = certificateStatus;
        this.statusMessage = statusMessage;
    }
}
