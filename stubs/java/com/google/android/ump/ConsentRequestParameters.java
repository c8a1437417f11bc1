// Stand-in for Google's User Messaging Platform (consent forms for ads), which no registry serves.
package com.google.android.ump;

/**
 * Carries only debug settings, unlike UMP, whose builder also sets an under-age-of-consent tag.
 */
public final class ConsentRequestParameters {
    final ConsentDebugSettings consentDebugSettings;

    ConsentRequestParameters(ConsentDebugSettings consentDebugSettings) {
        this.consentDebugSettings = consentDebugSettings;
    }

    public static final class Builder {
        private ConsentDebugSettings consentDebugSettings;

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(consentDebugSettings);
        }
    }
}
