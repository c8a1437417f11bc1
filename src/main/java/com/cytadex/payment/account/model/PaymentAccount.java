package com.cytadex.payment.account.model;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The user's payment account as the server describes it: who holds it, the profiles and
 * certificates that it holds, its products and its status in each payment context.
 */
public final class PaymentAccount {

    public final PersonalDetails personalDetails;

    @NonNull
    public final List<PaymentAccountProfile> profiles;

    @NonNull
    public final List<PaymentAccountCertificatePreview> certificates;

    @NonNull
    public final List<PaymentAccountProduct> accountProducts;

    @NonNull
    public final List<PaymentAccountContext> paymentAccountContexts;

    public PaymentAccount(PersonalDetails personalDetails, List<PaymentAccountProfile> profiles,
            List<PaymentAccountCertificatePreview> certificates, List<PaymentAccountProduct> accountProducts,
            List<PaymentAccountContext> paymentAccountContexts) {
        this.personalDetails = personalDetails;
        this.profiles = orEmpty(profiles);
        this.certificates = orEmpty(certificates);
        this.accountProducts = orEmpty(accountProducts);
        this.paymentAccountContexts = orEmpty(paymentAccountContexts);
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? Collections.unmodifiableList(list) : Collections.emptyList();
    }

    /**
     * Whether the account exists and has the given status in the given payment context; no
     * account, or no such context, gives false.
     */
    public static boolean hasContextStatus(PaymentAccount account, String paymentContext,
            @NonNull PaymentAccountContextStatus status) {
        if (account == null || paymentContext == null) {
            return false;
        }
        for (PaymentAccountContext context : account.paymentAccountContexts) {
            if (paymentContext.equals(context.paymentContext)) {
                return context.paymentContextStatus == status;
            }
        }
        return false;
    }
}
