/*
 * Turns the result of loading the payment account into the rows of the profiles fragment. It sizes
 * fragment.profilesContainer through PaymentAccountProfilesFragment.setChildCount and fills one
 * ListItemView for each profile, in list order. When the account is CONNECTED in the configured
 * payment context, it fills one more row for adding a discount profile. It writes straight into
 * the fragment's container and headerView, and shows the header only when at least one row exists.
 */
package com.cytadex.payment.account.profile;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.account.model.PaymentAccountProfile;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;

import config.AppConfiguration;
import config.ConfigKeys;

import java.util.Collections;
import java.util.List;

/**
 * Copy of app.callbacks5.CallbackDispatcher kind 25 (its onComplete) until that merged dispatcher
 * compiles: fills the profiles fragment's rows from the loaded account. The discount profile row's
 * click (app.listeners.DispatchingClickListener kind 9) opens PaymentAccountAddProfileActivity,
 * which has no class, so that row has no click here.
 */
public final class ProfilesLoadListener implements OnCompleteListener<PaymentAccount> {
    public final PaymentAccountProfilesFragment fragment;

    public ProfilesLoadListener(@NonNull PaymentAccountProfilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<PaymentAccount> task) {
        // A failed task is treated like an account with no profiles, so it reaches the emptying
        // branch and getResult is never called.
        PaymentAccount result = task.isSuccessful() ? task.getResult() : null;
        List<PaymentAccountProfile> profiles = result != null ? result.profiles : Collections.emptyList();

        // A non-empty list means result is non-null, so hasContextStatus always gets an account
        // here. With no profiles, the discount row is not offered even when the account is
        // connected.
        if (!profiles.isEmpty()) {
            AppConfiguration configuration = fragment.getAppDataPart("CONFIGURATION");
            boolean showDiscountProfile = PaymentAccount.hasContextStatus(result,
                    configuration.get(ConfigKeys.PAYMENT_ACCOUNT_CONTEXT), PaymentAccountContextStatus.CONNECTED);

            // One extra row for adding a discount profile
            int childCount = showDiscountProfile ? profiles.size() + 1 : profiles.size();
            // Rows are filled by index. With two profiles and a connected account, the container
            // gets three children: profiles at 0 and 1 and the discount row at 2.
            PaymentAccountProfilesFragment.setChildCount(fragment.profilesContainer, childCount);

            // After the loop, i equals profiles.size(), which is the discount row's index.
            int i = 0;
            for (PaymentAccountProfile paymentAccountProfile : profiles) {
                ListItemView row = (ListItemView) fragment.profilesContainer.getChildAt(i);
                i++;
                PaymentProfile paymentProfile = paymentAccountProfile.profile;
                PaymentCertificateStatus status = paymentAccountProfile.certificateStatus;
                row.setIcon(R.drawable.ic_identification_24_on_surface_emphasis_low);
                // PENDING gets the pending mark and APPROVED gets none (0). Every other status,
                // such as EXPIRED or NOT_UPLOADED, gets the critical ring.
                row.setIconTopEndDecorationDrawable(status == PaymentCertificateStatus.PENDING
                        ? R.drawable.ic_alert_pending_16_problem
                        : status == PaymentCertificateStatus.APPROVED ? 0 : R.drawable.ic_alert_ring_16_critical);
                row.setTitle(paymentProfile.name);
                row.setSubtitle(subtitle(fragment.requireContext(), status, paymentAccountProfile.validTo));
                row.setOnClickListener(new EditProfileClickListener(fragment, paymentProfile));
                // setOnClickListener makes a view clickable, so this call must come after it for a
                // disabled profile's row to ignore taps.
                row.setClickable(!paymentProfile.disabled);
            }
            if (showDiscountProfile) {
                ListItemView row = (ListItemView) fragment.profilesContainer.getChildAt(i);
                row.setTitle(R.string.payment_mot_discount_profile);
                row.setSubtitle(R.string.payment_mot_discount_profile_add);
                row.setIcon(R.drawable.ic_add_24_on_surface_emphasis_low);
                // Passing null removes the corner mark, since this row has no certificate status.
                row.setIconTopEndDecorationDrawable(null);
            }
        } else {
            // Failed loads and accounts without profiles both end with an empty container, which
            // hides the header below.
            PaymentAccountProfilesFragment.setChildCount(fragment.profilesContainer, 0);
        }

        // The header shows exactly when at least one row, profile or discount, exists.
        fragment.headerView.setVisibility(fragment.profilesContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The status's short text; an approved profile names its end date, or nothing without one (-1). */
    private static String subtitle(Context context, PaymentCertificateStatus status, long validTo) {
        // APPROVED and any status not listed here fall to default, which is the only branch that
        // can show a date.
        switch (status) {
            case PENDING:
                return context.getString(R.string.payment_mot_profile_pending_short);
            case EXPIRED:
                return context.getString(R.string.payment_mot_profile_expired_short);
            case NOT_VALID:
                return context.getString(R.string.payment_mot_profile_unapproved_short);
            case NOT_UPLOADED:
                return context.getString(R.string.payment_mot_profile_missing_short);
            default:
                // -1 is PaymentAccountProfile's marker for no end of validity, so the subtitle is
                // null. Otherwise the millis are formatted with DateUtils and put into the validto
                // string.
                return validTo == -1 ? null
                        : context.getString(R.string.payment_mot_profile_validto, DateUtils.formatDateTime(context, validTo, 131092));
        }
    }
}
