package payment.status.labels;

import androidx.annotation.NonNull;

import com.cytadex.payment.clearance.ClearanceProviderType;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.tranzmate.cytadex.protocol.payments.MVVerificationStatus;

public interface PaymentStatusLabels {
    static String getProviderTypeName(ClearanceProviderType clearanceProviderType) {
        // A null provider and any unlisted provider both yield the literal "null".
        if (clearanceProviderType == null) {
            return "null";
        }
        switch (clearanceProviderType) {
            case SPREEDLY:
                return "spreedly";
            case STRIPE:
                return "stripe";
            case ICEPAY:
                return "icepay";
            case WUNDER:
                return "wunder";
            case BUCKAROO:
                return "buckaroo";
            case GENFARE:
                return "genfare";
            case PAYLINE:
                return "payline";
            case AERA:
                return "aera";
            // This is the only multi-word label, and it is joined with an underscore.
            case CREDITGUARD:
                return "credit_guard";
            default:
                return "null";
        }
    }

    @NonNull
    static String getCertificateStatusName(PaymentCertificateStatus paymentCertificateStatus) {
        // A null status and any unlisted status both yield "none", which is not a
        // verification-status name.
        if (paymentCertificateStatus == null) {
            return "none";
        }
        switch (paymentCertificateStatus) {
            // APPROVED maps to VALIDATED; the underscored statuses NOT_VALID and NOT_UPLOADED map
            // to NOTVALID and NOTUPLOADED.
            case APPROVED:
                return MVVerificationStatus.VALIDATED.name();
            case PENDING:
                return MVVerificationStatus.PENDING.name();
            case NOT_VALID:
                return MVVerificationStatus.NOTVALID.name();
            case EXPIRED:
                return MVVerificationStatus.EXPIRED.name();
            case NOT_UPLOADED:
                return MVVerificationStatus.NOTUPLOADED.name();
            default:
                return "none";
        }
    }
}
