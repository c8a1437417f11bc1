package c10;

import androidx.annotation.NonNull;

import com.cytadex.core.model.image.Image;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.sanjuan.redtulum.R;

/**
 * Shows a profile certificate step's row: its title, subtitle and icon, with the badge of its
 * status as the account's certificate rows have it (pending, not valid and approved; none else).
 */
public final class ProfileCertificateBinder {

    private ProfileCertificateBinder() {
    }

    public static void bind(@NonNull ListItemView itemView, CharSequence title, CharSequence subtitle, Image icon,
                            PaymentCertificateStatus status) {
        itemView.setTitle(title);
        itemView.setSubtitle(subtitle);
        itemView.setIcon(icon);
        int badge = 0;
        if (status == PaymentCertificateStatus.PENDING) {
            badge = R.drawable.ic_alert_pending_16_problem;
        } else if (status == PaymentCertificateStatus.NOT_VALID) {
            badge = R.drawable.ic_alert_ring_16_critical;
        } else if (status == PaymentCertificateStatus.APPROVED) {
            badge = R.drawable.ic_alert_complete_16_good;
        }
        itemView.setIconTopStartDecorationDrawable(badge);
    }
}
