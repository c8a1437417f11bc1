/*
 * Immutable request carrying what one stored value purchase needs: context id, provider id, agency
 * key, amount and payment options.
 */
package app.ticketing2;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueAmount;

import paymentoptions.PaymentOptions2;

import util.Preconditions2;

/**
 * Holds the data required to purchase a stored value amount from a provider.
 */
public final class StoredValuePurchaseRequest {
    @NonNull
    public final String contextId;

    @NonNull
    public final ServerId providerId;

    @NonNull
    public final String agencyKey;

    @NonNull
    public final PurchaseStoredValueAmount amount;

    /**
     * Unlike the other fields this is neither annotated nor checked, so a request can be built
     * with null options.
     */
    public final PaymentOptions2 options;

    public StoredValuePurchaseRequest(@NonNull String contextId, @NonNull ServerId providerId, @NonNull String agencyKey,
            @NonNull PurchaseStoredValueAmount amount, PaymentOptions2 options) {
        // Fields are checked one by one in declaration order, so when several are null the first
        // check to fail is the one for contextId.
        Preconditions2.checkNotNull(contextId, "contextId");
        this.contextId = contextId;
        Preconditions2.checkNotNull(providerId, "providerId");
        this.providerId = providerId;
        Preconditions2.checkNotNull(agencyKey, "agencyKey");
        this.agencyKey = agencyKey;
        Preconditions2.checkNotNull(amount, "amount");
        this.amount = amount;
        this.options = options;
    }
}
