package com.cytadex.feature.settings.about.acknowledgement;

/** Injects an AcknowledgementActivity's fields; Hilt_AcknowledgementActivity calls it once. */
public interface AcknowledgementComponent {
    void injectAcknowledgementActivity(AcknowledgementActivity activity);
}
