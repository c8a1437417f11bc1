/*
 * Callable that produces a payment account access token string. It reuses the stored token while
 * it is still fresh and otherwise refreshes it over the network. call starts getTokenWithRetry at
 * attempt 1, which wraps getToken with backoff. getToken checks the cached token, rechecks it
 * under a class-wide lock so that only one task at a time can refresh, and records the new token's
 * lifetime as a window on the elapsed-realtime clock. fetchTokenFromNetwork builds a request
 * context, sends the stored refresh token and saves the returned authentication info through the
 * auth manager.
 */
package com.cytadex.payment.account.auth;

import com.sanjuan.redtulum.R;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.CytadexApplication;
import com.cytadex.data.auth.model.AuthenticationInfo;
import com.cytadex.data.auth.model.AuthenticationToken;
import com.cytadex.commons.request.RequestResultKt;
import com.cytadex.core.model.network.UnauthorizedException;
import com.cytadex.request.RequestContext;
import com.cytadex.util.time.DateFormats;
import com.tranzmate.cytadex.protocol.commonauth.MVValidationTokensRefreshRequest;

import crash.CrashReporter;

import logging.Logger;

import privacy.PrivacyFlags;


import app.base.UserContext;

import util.Preconditions2;
import utilities.RetryBackoff;

import validation.ValidationTokensRequest;
import validation.ValidationTokensResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

public final class AccountAuthGetTokenTask implements Callable {
    private static final String LOG_TAG = "AccountAuthGetTokenTask";
    /**
     * Shared by all tasks: the elapsed-realtime span of the last token fetched from the network,
     * null until a fetch returns a token.
     */
    public static final AtomicReference<TokenWindow> lastTokenWindow = new AtomicReference<>(null);
    /**
     * Class-wide lock, so the recheck-and-fetch section in getToken runs for one task at a time
     * across all instances.
     */
    public static final Object LOCK = new Object();

    @NonNull
    public final PaymentAccountAuthManager authManager;

    public AccountAuthGetTokenTask(@NonNull PaymentAccountAuthManager authManager) {
        Preconditions2.requireNonNull(authManager, "authManager");
        this.authManager = authManager;
    }

    @Override
    public final Object call() throws Exception {
        // The Callable result is the raw token string, or null when no token was obtained.
        AuthenticationToken authToken = getTokenWithRetry(1);
        return authToken != null ? authToken.getToken() : null;
    }

    @Nullable
    public final AuthenticationToken getTokenWithRetry(int retry) throws Exception {
        try {
            return getToken();
        } catch (Exception e) {
            Logger.debug(LOG_TAG, "getNetworkAccessToken attempt #%d failed - error:%s", retry, e.getMessage());

            if ((retry >= 4) || !RequestResultKt.shouldRetry(3, e)) {
                throw e;
            }

            // If we have a retryable error, back off before we try again.
            RetryBackoff.waitBeforeRetry(retry);

            return getTokenWithRetry(retry + 1);
        }
    }

    @Nullable
    public final AuthenticationToken getToken() throws Exception {
        AuthenticationInfo authenticationInfo = authManager.getAuthInfo();
        final AuthenticationToken cachedToken = authenticationInfo != null ? authenticationInfo.getAccessToken() : null;

        // Either check is enough; the window uses the elapsed-realtime clock rather than the wall
        // clock, so a cached token can pass it after isTokenValid rejects it.
        if ((cachedToken != null) && (isTokenValid(cachedToken) || isLastNetworkTokenStillValid())) {
            Logger.debug(LOG_TAG, "cached token is valid");
            return cachedToken;
        }

        synchronized (LOCK) {
            // Check if an earlier queued task already created a good token
            authenticationInfo = authManager.getAuthInfo();
            final AuthenticationToken validToken = authenticationInfo != null ? authenticationInfo.getAccessToken() : null;

            if ((validToken != null) && (isTokenValid(validToken) || isLastNetworkTokenStillValid())) {
                Logger.debug(LOG_TAG, "cached token is valid inside synchronized block");
                return validToken;
            }

            // The info may be null here, in which case the request carries an empty refresh token.
            final AuthenticationToken authenticationToken = fetchTokenFromNetwork(authenticationInfo);
            if (authenticationToken != null) {
                Logger.debug(LOG_TAG, "retrieved token from network");

                // The token's own lifetime is laid onto the elapsed clock starting now: issue
                // 1,000 and expiration 3,601,000 give a window from now to now plus 3,600,000.
                long tokenLifetime = authenticationToken.getExpirationTime() - authenticationToken.getIssueTime();
                long now = SystemClock.elapsedRealtime();
                // A null network result leaves the previous window in place.
                lastTokenWindow.set(new TokenWindow(now, now + tokenLifetime));
            }

            return authenticationToken;
        }
    }

    /**
     * Throws AccountAuthException when no request context can be built, returns null when the
     * server answers unauthorized or sends no auth info, and lets other errors reach the retry
     * loop.
     */
    public final AuthenticationToken fetchTokenFromNetwork(AuthenticationInfo info) throws Exception {
        CytadexApplication application = CytadexApplication.instance;
        RequestContext context;
        if (application != null) {
            context = application.requestContextFactory.create();
            // Without a user context, build one from the loaded user data
            if (context.session == null) {
                // The fallback context is built only when privacy flags are loaded and a
                // USER_CONTEXT part is found; otherwise context stays null and the method throws
                // below.
                if (PrivacyFlags.get(application) != null) {
                    UserContext userContext = (UserContext) application.appDataManager.findPart("USER_CONTEXT", false);
                    if (userContext != null) {
                        context = new RequestContext(application, userContext, null);
                    } else {
                        context = null;
                    }
                } else {
                    context = null;
                }
            }
        } else {
            context = null;
        }

        if (context == null) {
            throw new PaymentAccountAuthManager.AccountAuthException("RequestContext is null");
        }

        // An UnauthorizedException is swallowed here, so it ends as a null result and is never
        // retried.
        try {
            String refreshToken = info != null ? info.getRefreshToken().getToken() : "";
            ValidationTokensRequest validationTokensRequest = new ValidationTokensRequest(
                    context,
                    R.string.server_path_app_server_secured_url,
                    R.string.api_path_account_token_validation,
                    true,
                    ValidationTokensResponse.class
            );
            validationTokensRequest.requestBody = new MVValidationTokensRefreshRequest(refreshToken);
            ValidationTokensResponse response = validationTokensRequest.execute();
            AuthenticationInfo authInfo = response.authInfo;
            if (authInfo != null) {
                // The info is saved before returning, so the next getAuthInfo call, including the
                // recheck in getToken, sees the new token.
                authManager.setAuthInfo(authInfo);
                return authInfo.getAccessToken();
            }
        } catch (UnauthorizedException ignore) {
        }

        return null;
    }

    /**
     * A token is valid until 90% of its lifetime has passed: issued at 0 and expiring at 1,000,000
     * gives a margin of 100,000 and a cutoff of 900,000, so at 950,000 it is no longer valid.
     */
    public static boolean isTokenValid(@NonNull AuthenticationToken authToken) {
        long now = System.currentTimeMillis();
        long issued = authToken.getIssueTime();
        long lifetime = (authToken.getExpirationTime() - issued) / 10;
        long expiration = authToken.getExpirationTime() - lifetime;
        boolean isValid = now < expiration;

        Logger.debug(LOG_TAG, "isValid: time=%s, issued=%s, expiration=%s, isValid=%s",
                DateFormats.format(now), DateFormats.format(issued), DateFormats.format(expiration), isValid);

        return isValid;
    }

    /**
     * Applies the same 90% rule to the last network window and also requires that now is not
     * before issuedAt; a window from 5,000 to 65,000 passes until 59,000. Each true result is also
     * recorded with the crash reporter as an AccountAuthException.
     */
    public static boolean isLastNetworkTokenStillValid() {
        TokenWindow window = lastTokenWindow.get();
        if (window == null) return false;

        long now = SystemClock.elapsedRealtime();
        long timeWindowGraceForServer = (window.expiresAt - window.issuedAt) / 10;
        long expiresWithMargin = window.expiresAt - timeWindowGraceForServer;

        if ((window.issuedAt <= now) && (now < expiresWithMargin)) {
            String msg;
            msg = "last token from network still valid.";
            Logger.debug(LOG_TAG, msg);
            CrashReporter.getInstance().recordAndLogException(new PaymentAccountAuthManager.AccountAuthException(msg));
            return true;
        }

        return false;
    }

    /**
     * Both bounds are SystemClock.elapsedRealtime milliseconds, which are unaffected by changes to
     * the wall clock.
     */
    public static final class TokenWindow {
        public final long issuedAt;
        public final long expiresAt;

        public TokenWindow(final long issuedAt, final long expiresAt) {
            this.issuedAt = issuedAt;
            this.expiresAt = expiresAt;
        }
    }
}
