/*
 * Immutable value pairing a currency amount with an agency key, its server id and an enabled flag.
 */
package app.ticketing2;

import androidx.annotation.NonNull;

import com.cytadex.network.model.ServerId;
import com.cytadex.util.CurrencyAmount;

import util.Preconditions2;

/**
 * Associate a {@link CurrencyAmount} to an agencyKey.
 */
public final class AgencyAmount {

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final String agencyKey;

    @NonNull
    public final CurrencyAmount amount;

    public final boolean enabled;

    /**
     * agencyKey and amount are checked through Preconditions2 at construction; serverId and
     * enabled are stored as given.
     */
    public AgencyAmount(@NonNull ServerId serverId, @NonNull String agencyKey, @NonNull CurrencyAmount amount, boolean enabled) {
        this.serverId = serverId;
        Preconditions2.checkNotNull(agencyKey, "agencyKey");
        this.agencyKey = agencyKey;
        Preconditions2.checkNotNull(amount, "amount");
        this.amount = amount;
        this.enabled = enabled;
    }
}
