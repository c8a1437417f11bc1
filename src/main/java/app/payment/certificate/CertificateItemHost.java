package app.payment.certificate;

import androidx.annotation.NonNull;

import com.cytadex.payment.registration.steps.profile.certificate.ProfileCertificateData;

public interface CertificateItemHost {

    interface CertificateDataListener {
        /**
         * The default does nothing, so a listener overrides it only when it uses the data.
         */
        default void onCertificateData(@NonNull ProfileCertificateData data) {}
    }

    /**
     * Returns true if the fragment has a value.
     * @return true if the fragment has a value
     */
    boolean hasValue();

    ProfileCertificateData getData();

    void clearValue();
}
