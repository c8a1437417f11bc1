package com.cytadex.payment.registration.steps.profile.certificate;

import androidx.annotation.NonNull;

import util.Preconditions2;

/**
 * The user's answer to one information request of a profile certificate step, sent under the
 * request's id; each kind of answer is handled through a {@link ProfileCertificateDataVisitor}.
 */
public abstract class ProfileCertificateData {

    @NonNull
    public final String requestId;

    public ProfileCertificateData(@NonNull String requestId) {
        Preconditions2.checkNotNull(requestId, "requestId");
        this.requestId = requestId;
    }

    public abstract <R> R accept(@NonNull ProfileCertificateDataVisitor<R> visitor);

    public interface ProfileCertificateDataVisitor<R> {
        R visitAddress(@NonNull com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData data);

        R visitText(@NonNull ProfileCertificateTextData data);
    }
}
