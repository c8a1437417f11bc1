/*
 * Keeps the payment account authentication info in memory and in app-private files, and hands out
 * access tokens asynchronously. getAccessTokenAsync fails at once unless the account state passes
 * the auth-required filter. Otherwise it runs an AccountAuthGetTokenTask on the given executor,
 * and that task reads and writes the info through getAuthInfo and setAuthInfo. The in-memory copy
 * is loaded on first use from the encrypted file, or from the older plain file when the encrypted
 * one is missing. setAuthInfo updates memory before the files, under the same lock.
 */
package com.cytadex.payment.account.auth;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.data.auth.model.AuthenticationInfo;
import com.cytadex.commons.request.RequestResultKt;

import logging.Logger;

import c10.PaymentAccountManager;

import storage.encrypted.EncryptedFileKt;

import storage.FileStorage;

import util.Preconditions2;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

public final class PaymentAccountAuthManager {
    private static final String LOG_TAG = "PaymentAccountAuthManager";

    @NonNull
    public final ThreadPoolExecutor executor;

    @NonNull
    public final CytadexAppApplication application;

    /**
     * A null value means the info is either not loaded yet or not stored, so getAuthInfo goes back
     * to the files in both cases.
     */
    @NonNull
    public final AtomicReference<AuthenticationInfo> cachedInfo;

    public PaymentAccountAuthManager(@NonNull CytadexAppApplication app, @NonNull ThreadPoolExecutor executor) {
        this.application = app;
        this.executor = executor;
        this.cachedInfo = new AtomicReference<>(null);
    }

    @NonNull
    public final Task<String> getAccessTokenAsync() {
        PaymentAccountManager paymentAccountManager = PaymentAccountManager.getInstance();
        if (!PaymentAccountManager.AUTH_REQUIRED_FILTER.accept(paymentAccountManager.getAccountState())) {
            return Tasks.forException(new AccountAuthException("Account authentication isn't required!"));
        }

        // Failures are passed to handleExceptionAfterCrashReport on the computation executor, and
        // the returned task still fails with the same exception.
        return Tasks.call(executor, new AccountAuthGetTokenTask(this))
                    .addOnFailureListener(CytadexExecutors.COMPUTATION, RequestResultKt::handleExceptionAfterCrashReport);
    }

    @Nullable
    public final AuthenticationInfo getAuthInfo() {
        // This may read and decrypt a file, so it is rejected on the main thread.
        Preconditions2.checkNotMainThread();

        AuthenticationInfo result = cachedInfo.get();
        // Fast path without locking once a value is cached.
        if (result != null) {
            return result;
        }

        // Holding the lock makes a file read wait for a concurrent setAuthInfo, so a read cannot
        // overwrite a newer value with a stale one.
        synchronized (cachedInfo) {
            AuthenticationInfo authInfo = readAuthInfo(application);
            cachedInfo.set(authInfo);
            return authInfo;
        }
    }

    /**
     * Returns whether the write or delete worked; clearing with null removes both file versions
     * and counts as success if either delete succeeds.
     */
    public final boolean setAuthInfo(@Nullable AuthenticationInfo authInfo) {
        boolean status;
        Logger.debug(LOG_TAG, "setAuthInfo: isExists=%s", authInfo != null);

        synchronized (cachedInfo) {
            cachedInfo.set(authInfo);

            if (authInfo != null) {
                status = writeAuthInfo(application, authInfo);
            } else {
                status = application.deleteFile("payment_account_auth_info_v2.dat");
                status |= application.deleteFile("payment_account_auth_info.dat");
            }

            Logger.debug(LOG_TAG, "setAuthInfo: isExists=%s, isSuccess=%s", authInfo != null, status);
        }

        return status;
    }

    /**
     * Writes only the encrypted file, and the older plain file is left as is; any error is logged
     * and reported as false.
     */
    public static boolean writeAuthInfo(@NonNull CytadexAppApplication application, @NonNull AuthenticationInfo authInfo) {
        try {
            File authInfoFile = application.getFileStreamPath("payment_account_auth_info_v2.dat");
            EncryptedFileKt.writeEncrypted(authInfoFile, application, authInfo, AuthenticationInfo.CODER);
            return true;
        } catch (Exception ex) {
            Logger.error(LOG_TAG, ex, "Failed to write authentication information.");
        }
        return false;
    }

    /**
     * Any read error is logged and gives null, so an unreadable file looks the same to callers as
     * no stored info.
     */
    public static AuthenticationInfo readAuthInfo(@NonNull CytadexAppApplication application) {
        try {
            File authInfoFile = application.getFileStreamPath("payment_account_auth_info_v2.dat");
            if (authInfoFile.exists()) {
                return EncryptedFileKt.readEncrypted(authInfoFile, application,
                        AuthenticationInfo.CODER);
            } else {
                // Fall back to the older, unencrypted storage
                return FileStorage.read(application, "payment_account_auth_info.dat", AuthenticationInfo.CODER);
            }
        } catch (Exception ex) {
            Logger.error(LOG_TAG, ex, "Failed to read authentication information.");
        }
        return null;
    }

    @Keep
    public static class AccountAuthException extends RuntimeException {

        public AccountAuthException(String message) {
            super(message);
        }

        public AccountAuthException(String message, Throwable cause) {
            super(message, cause);
        }

    }
}
