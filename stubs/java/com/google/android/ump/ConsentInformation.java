// Stand-in for Google's User Messaging Platform (consent forms for ads), which no registry serves.
// The app's consent state: with no consent service, an update only records the request, the status
// stays unknown, no form is available and ads may not be requested.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private ConsentRequestParameters lastRequest;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        lastRequest = parameters;
        successListener.onConsentInfoUpdateSuccess();
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return false;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return lastRequest == null ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public enum ConsentStatus { UNKNOWN, NOT_REQUIRED, REQUIRED, OBTAINED }

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
