package app.analytics;

import java.util.ArrayList;

import app.payment.certificate.CertificationsFragment;
import common.Executable;

/**
 * Hands the certificates collected by a certifications step to its picker; the default kind of
 * `app.callbacks5.CallbackDispatcher` does the same until that merged dispatcher is in the build.
 */
public final class CertificationsList implements Executable {

    public final ArrayList certificates;

    public CertificationsList(ArrayList certificates) {
        this.certificates = certificates;
    }

    @Override
    public boolean invoke(Object obj) {
        ((CertificationsFragment.CertificationsPicker) obj).setCertificates(certificates);
        return true;
    }
}
