package topup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.util.CurrencyAmount;

/** A transit card's balance, the amount still pending on it, if any, and whether the balance is low. */
public final class BalanceInfo {

    @NonNull
    public final CurrencyAmount balance;

    @Nullable
    public final CurrencyAmount pending;

    public final boolean critical;

    public BalanceInfo(@NonNull CurrencyAmount balance, @Nullable CurrencyAmount pending, boolean critical) {
        this.balance = balance;
        this.pending = pending;
        this.critical = critical;
    }
}
