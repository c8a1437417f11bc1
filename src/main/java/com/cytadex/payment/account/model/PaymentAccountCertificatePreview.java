package com.cytadex.payment.account.model;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;

/**
 * A certificate of the account as its list shows it.
 */
public final class PaymentAccountCertificatePreview {

    public final String paymentContext;

    public final Image icon;

    public final String title;

    public final String subtitle;

    /** The call to action shown beside the certificate. */
    public final String accessoryText;

    @NonNull
    public final PaymentCertificateStatus status;

    public final Integer id;

    /** Whether the certificate can be removed, which its menu offers. */
    public final boolean hasActions;

    public PaymentAccountCertificatePreview(String paymentContext, Image icon, String title, String subtitle,
            String accessoryText, @NonNull PaymentCertificateStatus status, Integer id, boolean hasActions) {
        this.paymentContext = paymentContext;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.accessoryText = accessoryText;
        this.status = status;
        this.id = id;
        this.hasActions = hasActions;
    }
}
