// Stand-in for Google Pay (play-services-wallet), which no registry serves.
package com.google.android.gms.wallet;

public final class WalletConstants {
    /** The value that the callers pass for the production environment. */
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
