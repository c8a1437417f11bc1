package emailverification;

import androidx.annotation.NonNull;

import com.cytadex.CytadexApplication;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PersonalDetails;

import c10.PaymentAccountManager;

/**
 * Hands a payment account's new e-mail address, which the server has taken, to the app's screens.
 */
public final class PaymentEmailSender {

    @NonNull
    public final CytadexApplication application;

    @NonNull
    public final String email;

    public PaymentEmailSender(@NonNull CytadexApplication application, @NonNull String email) {
        this.application = application;
        this.email = email;
    }

    /**
     * With forceRefresh the account last loaded is dropped, to be read again; else it takes the
     * address into its personal details. Either way the account's screens are told of the update.
     */
    public void send(boolean forceRefresh) {
        PaymentAccountManager manager = PaymentAccountManager.getInstance();
        PaymentAccount account = manager.account.get();
        if (forceRefresh || account == null) {
            manager.refresh();
            return;
        }
        PersonalDetails details = account.personalDetails;
        PersonalDetails updated = details == null
                ? new PersonalDetails(null, null, email, null)
                : new PersonalDetails(details.firstName, details.lastName, email, details.phoneNumber);
        manager.account.set(new PaymentAccount(updated, account.profiles, account.certificates,
                account.accountProducts, account.paymentAccountContexts));
        manager.broadcast(PaymentAccountManager.ACTION_UPDATED);
    }
}
