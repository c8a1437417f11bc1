package com.cytadex.payment.registration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.data.auth.model.AuthenticationInfo;

/**
 * The payment account that a registration step connected to: how it signs in, its id and type,
 * whether its user was migrated, the registration steps still missing and its authentication info.
 */
public final class AccountConnectInfo {

    @NonNull
    public final AccountAuthType authType;
    public final String accountId;
    @NonNull
    public final AccountType accountType;
    public final boolean migratedUser;
    @Nullable
    public final PaymentRegistrationInstructions instructions;
    @Nullable
    public final AuthenticationInfo authInfo;

    public AccountConnectInfo(@NonNull AccountAuthType authType, String accountId, @NonNull AccountType accountType,
            boolean migratedUser, @Nullable PaymentRegistrationInstructions instructions, @Nullable AuthenticationInfo authInfo) {
        this.authType = authType;
        this.accountId = accountId;
        this.accountType = accountType;
        this.migratedUser = migratedUser;
        this.instructions = instructions;
        this.authInfo = authInfo;
    }
}
