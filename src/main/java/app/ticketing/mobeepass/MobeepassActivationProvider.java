/*
 * Turns activation requests for moBEEPASS tickets into responses. Ticket-info requests return the
 * ticket unchanged, activate requests build activation instructions from the payment account and
 * the loaded tariff, and the two other request kinds are rejected with
 * MobeepassTicketingException. The instructions come from createActivation, which reads the
 * account id and type from the payment account singleton, asks the moBEEPASS manager for the
 * ticket's loaded tariff, and fails if the account id, tariff id or validation mode is missing.
 */
package app.ticketing.mobeepass;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.mobeepass.MobeepassManager;
import com.cytadex.payment.registration.AccountType;
import com.cytadex.ticketing.activation.mobeepass.MobeepassActivationInstructions;
import com.cytadex.ticketing.activation.mobeepass.MobeepassTicketInfo;
import com.cytadex.ticketing.providers.mobeepass.MobeepassTicketingException;
import com.cytadex.ticketing.ticket.TicketId;

import c10.PaymentAccountManager;

import eu.mobeepass.sdkticketing.nam.domain.entities.tariff.LoadedTariff;

import commons.Preconditions;

import java.util.Arrays;

import activation.ActivateOptionRequest;
import activation.ActivateRequest;
import activation.ActivationOptions;
import activation.ActivationRequestInfo;
import activation.ActivationRetryRequest;

import collections.CollectionUtils;

import talritix.ActivationResponse;

/**
 * An implementation of {@link ActivationRequestInfo.Handler} for moBEEPASS ticketing product.
 */
public final class MobeepassActivationProvider implements ActivationRequestInfo.Handler {

    /**
     * Passed to every MobeepassManager call that loads a tariff.
     */
    @NonNull
    public final Context context;

    public MobeepassActivationProvider(@NonNull Context context) {
        // A null context is rejected here rather than at the first tariff lookup.
        Preconditions.checkNotNull(context, "context");
        this.context = context;
    }

    @NonNull
    public final MobeepassActivationInstructions createActivation(@NonNull TicketId ticketId, ActivationOptions options) throws MobeepassTicketingException {
        // Anonymous accounts may lack a payment account id; any other account type without one
        // cannot be activated.
        String paymentAccountId = PaymentAccountManager.getInstance().getPaymentAccountId();
        AccountType accountType = PaymentAccountManager.getInstance().getAccountType();
        boolean isAnonymous = AccountType.ANONYMOUS.equals(accountType);

        if (paymentAccountId == null && !isAnonymous) {
            throw new MobeepassTicketingException("Couldn't find the payment account id");
        }

        // The ticket id's value selects the tariff. isAnonymous is passed along so that an
        // anonymous lookup can go ahead with a null account id.
        LoadedTariff tariff = MobeepassManager.INSTANCE.getLoadedTariff(context, paymentAccountId, ticketId.value, isAnonymous);

        String tariffId = tariff.getTariff().getTariffId();
        if (tariffId == null) {
            throw new MobeepassTicketingException("Tariff id doesn't exist.");
        }

        String ticketIdValue = ticketId.value;
        tariff.getTariff().getContractTariffProvider();

        // Only the first validation mode is used; an empty mode list gives null, which fails
        // below.
        Integer validatorMode = CollectionUtils.firstOrNull(Arrays.asList(tariff.getTariff().getValidationModes()));

        if (validatorMode == null) {
            throw new MobeepassTicketingException("Validation mode doesn't exist.");
        }

        // Passenger count priority: the in-use tariff's own count, then the caller's options, then
        // 1.
        int passengersCount = 1;

        if (tariff.getInUseIndicator()) {
            // For a tariff already in use, the count reported for it is taken and any options are
            // ignored.
            passengersCount = MobeepassManager.INSTANCE.getInUseTariff(context, paymentAccountId, ticketId.value, isAnonymous).getNumberOfPassengers();
        } else if (options != null) {
            passengersCount = options.passengerCount;
        }

        return new MobeepassActivationInstructions(tariffId, ticketIdValue, validatorMode, passengersCount);
    }

    @Override
    public final Object onUnsupportedInfo(@NonNull ActivationRetryRequest req) throws Exception {
        // Retry requests are not supported and always fail.
        throw new MobeepassTicketingException("Unsupported request info type: " + ActivationRetryRequest.class.getSimpleName());
    }

    @Override
    public final Object onTicketInfo(@NonNull MobeepassTicketInfo req) throws Exception {
        // Ticket info needs no lookup, and the ticket is returned as it is.
        return new ActivationResponse(req.ticket);
    }

    @Override
    public final Object onActivateRequest(@NonNull ActivateRequest req) throws Exception {
        // Builds full instructions, so any failure inside createActivation reaches the caller.
        MobeepassActivationInstructions instructions = createActivation(req.ticketId, req.options);
        return new ActivationResponse(instructions);
    }

    @Override
    public final Object onUnsupportedRequest(@NonNull ActivateOptionRequest req) throws Exception {
        throw new MobeepassTicketingException("Unsupported request info type: " + ActivateOptionRequest.class.getSimpleName());
    }
}
