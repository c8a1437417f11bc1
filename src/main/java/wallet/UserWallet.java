package wallet;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The user's micro-mobility rides, as the wallet requests return them: from the server reply, or
 * from the rides stored per operator when the server can't be reached.
 */
public final class UserWallet {

    @NonNull
    public final List rides;

    public UserWallet(@NonNull List rides) {
        this.rides = rides;
    }
}
