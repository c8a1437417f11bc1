package app.auth.firebase;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.auth.token.AccessTokenResult;
import app.base.UserContext;
import crash.CrashReporter;
import logging.Logger;
import app.privacy.PrivacyFlags;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzaf;
import com.cytadex.CytadexApplication;
import com.cytadex.auth.firebase.FirebaseAuthUtils;
import com.cytadex.commons.request.RequestResultKt;
import com.cytadex.request.RequestContext;
import com.cytadex.util.time.DateFormats;

import util.Backoff;
import util.NetworkUtils;
import util.Preconditions2;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A task that provides a Firebase auth token of the current firebase user.
 *
 * If there is no current user, it first signs in with a custom token fetched from the server.
 * The validity window of the last token fetched from network is kept in memory and used
 * when the token looks expired by the device time.
 */
public final class FirebaseAuthTokenTask implements Callable<String> {

    /**
     * Both are five minutes: seconds for the token claims, milliseconds for the elapsedRealtime
     * window.
     */
    public static final long cacheExpirySeconds = TimeUnit.MINUTES.toSeconds(5L);
    public static final long cacheExpiryMillis = TimeUnit.MINUTES.toMillis(5L);

    /** A thread safe reference to the last token fetched from network and it's validity time window. */
    public static final AtomicReference<TokenValidityWindow> cachedToken = new AtomicReference<>(null);

    /** Synchronization lock that ensures the firebase sign in is performed by one thread at a time. */
    public static final Object cacheLock = new Object();

    /** Synchronization lock to avoid fetching tokens by two concurrent threads. */
    public static final Object networkLock = new Object();

    @NonNull
    public final Context context;

    public FirebaseAuthTokenTask(@NonNull Context context) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context.getApplicationContext();
    }

    @Override
    public String call() throws Exception {
        // Attempts are numbered from 1; null is returned when no token could be obtained.
        final AccessTokenResult token = getNetworkAccessToken(context, 1);
        return token != null ? token.token : null;
    }

    /**
     * Validates the current token using the current system time,
     * Ensures that this token will be still (non stale) after 5 minutes
     * from the actual time, returns {@code null} otherwise.
     */
    public static AccessTokenResult validateToken(@NonNull FirebaseUser user) throws Exception {
        // Tasks.await blocks the calling thread and throws on the main thread, so this must run on
        // a worker.
        final AccessTokenResult result = Tasks.await(FirebaseAuth.getInstance(user.j2()).c(user, false));

        final long timeNow = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        final long issueTime = result.getLongClaim("iat");
        // A token is treated as expiring five minutes early: with exp 3600, it is valid only while
        // now is below 3300.
        final long expirationTime = result.getLongClaim("exp") - cacheExpirySeconds;
        final boolean isValid = timeNow < expirationTime;
        final Object[] logArgs = {
                DateFormats.format(TimeUnit.SECONDS.toMillis(timeNow)),
                DateFormats.format(TimeUnit.SECONDS.toMillis(issueTime)),
                DateFormats.format(TimeUnit.SECONDS.toMillis(expirationTime)),
                isValid
        };

        Logger.d("FirebaseAuthGetTokenTask", "isValid: time=%s, issued=%s, expiration=%s, isValid=%s", logArgs);

        // in case the token is not valid by device time, we use the token anyway
        // if the last token that came from network is still inside it's time window.
        if (!isValid) {
            // The device clock may be off; elapsedRealtime counts from boot and is not changed by
            // clock settings.
            final TokenValidityWindow window = cachedToken.get();
            if (window != null) {
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // Example: fetched at 1,000,000 ms with a 3600 s lifetime gives expiresAt
                // 4,600,000, usable until 4,300,000. The lower bound rejects a window recorded
                // before a reboot.
                if (window.fetchedAt <= elapsedRealtime && elapsedRealtime < window.expiresAt - cacheExpiryMillis) {
                    Logger.d("FirebaseAuthGetTokenTask", "last token from network still valid.");
                    final FirebaseAuthUtils.FirebaseAuthException exception = new FirebaseAuthUtils.FirebaseAuthException("last token from network still valid.");
                    // Using the fallback is reported as a non-fatal exception, but the token is
                    // still returned.
                    CrashReporter.getInstance().recordException(exception);
                    return result;
                }
            }
            return null;
        }

        return result;
    }

    /**
     * Gets the token of the current firebase user, signing in first if there is no current user.
     * A failed attempt is retried while the attempt number is below 4, the failure is a network
     * or server one and the device is connected.
     */
    @WorkerThread
    @Nullable
    public static AccessTokenResult getNetworkAccessToken(@NonNull Context context, int retryCount) throws Exception {
        try {
            FirebaseUser user = FirebaseAuth.getInstance().f;
            if (user == null) {
                // The user is read again under the lock so only one thread signs in; the others
                // reuse its user.
                synchronized (cacheLock) {
                    user = FirebaseAuth.getInstance().f;
                    if (user == null) {
                        user = signInWithCustomToken();
                    }
                }
            }
            return getTokenWithCache(user);
        } catch (Exception e) {
            final String errorMessage = e.getMessage();

            Logger.d("FirebaseAuthGetTokenTask", "getNetworkAccessToken attempt #%d failed - error:%s", retryCount, errorMessage);

            boolean retry = false;
            // Retries happen only for attempts 1 to 3, so there are at most four attempts, and
            // only for network or server errors while connected.
            if (retryCount < 4) {
                if (RequestResultKt.isIoError(3, e)) {
                    retry = NetworkUtils.isConnected(context);
                } else if (RequestResultKt.isServerError(3, e)) {
                    retry = NetworkUtils.isConnected(context);
                }
            }

            if (retry) {
                Backoff.sleep(retryCount);
                return getNetworkAccessToken(context, retryCount + 1);
            }

            // A non-retryable failure, or the last one, rethrows the original exception.
            throw e;
        }
    }

    /**
     * Performs a synchronized operation of getting the token from firebase. The first thread who
     * acquires the {@link #networkLock} performs the network operation and store the
     * token and it's fetch time. The next threads should use it only if
     * the fetch time is inside valid time range.
     */
    public static AccessTokenResult getTokenWithCache(@NonNull FirebaseUser user) throws Exception {
        // 1. first fetch the token and validate it by current device time.
        final AccessTokenResult currentValidToken = validateToken(user);
        if (currentValidToken != null) {
            Logger.d("FirebaseAuthGetTokenTask", "cached token is valid");
            return currentValidToken;
        }

        // Only one thread at a time refreshes from network; the others wait here and then check
        // again.
        synchronized (networkLock) {
            // 2. the token is not valid, so we should try to get a new one, but it could have been
            // fetched by a parallel thread meanwhile, so validate it again as we did above.
            final AccessTokenResult validInsideBlock = validateToken(user);
            if (validInsideBlock == null) { // the token fetched is *really* invalid.
                // A null network token is not cached and is returned as null.
                final AccessTokenResult networkToken = Tasks.await(FirebaseAuth.getInstance(user.j2()).c(user, true));
                if (networkToken != null) {
                    Logger.d("FirebaseAuthGetTokenTask", "retrieved token from network");

                    // 3. now store this token inside our cache reference with it's fetch time.
                    final long expirationTime = networkToken.getLongClaim("exp");
                    final long issueTime = networkToken.getLongClaim("iat");
                    final long validityWindow = expirationTime - issueTime;
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The window keeps the token's lifetime, not its clock times: iat 1000 and exp
                    // 4600 give 3,600,000 ms from now in elapsedRealtime.
                    final long timeWindow = elapsedRealtime + TimeUnit.SECONDS.toMillis(validityWindow);

                    cachedToken.set(new TokenValidityWindow(elapsedRealtime, timeWindow));
                }
                return networkToken;
            } else { // the token is actually fetched while acquiring the lock.
                Logger.d("FirebaseAuthGetTokenTask", "cached token is valid inside synchronized block");
            }

            return validInsideBlock;
        }
    }

    @NonNull
    public static FirebaseUser signInWithCustomToken() throws Exception {
        final CytadexApplication application = CytadexApplication.instance;

        RequestContext requestContext;
        if (application != null) {
            requestContext = application.requestContextManager.getRequestContext();
            // Without a user context, the loaded USER_CONTEXT part is used, but only when privacy
            // flags exist.
            if (requestContext.session == null) {
                // Without a user context, build the request context from the loaded user context part.
                if (PrivacyFlags.get(application) != null) {
                    final UserContext userContext = (UserContext) application.appDataManager.findPart("USER_CONTEXT", false);
                    if (userContext != null) {
                        requestContext = new RequestContext(application, userContext, null);
                    } else {
                        requestContext = null;
                    }
                } else {
                    requestContext = null;
                }
            }
        } else {
            requestContext = null;
        }

        // Any missing application, flags or user context ends here as an auth exception.
        if (requestContext == null) {
            throw new FirebaseAuthUtils.FirebaseAuthException("RequestContext is null");
        }

        final String customToken = ((FirebaseCustomTokenCallback) new FirebaseCustomTokenRequest(requestContext).execute()).customToken;
        if (customToken == null) {
            throw new FirebaseAuthUtils.FirebaseAuthException("custom token is null");
        }

        final FirebaseAuth auth = FirebaseAuth.getInstance();
        // Rejects an empty custom token before signing in.
        Preconditions.checkNotEmpty(customToken);
        final AuthResult authResult = Tasks.await(auth.e.zza(auth.a, customToken, auth.i, auth.new d_2()));
        zzaf user = null;
        if (authResult != null) {
            user = (zzaf) authResult.getUser();
        }
        if (user == null) {
            throw new FirebaseAuthUtils.FirebaseAuthException("firebase user is null");
        }
        Logger.d("FirebaseAuthGetTokenTask", "get user from network - user:%s", user.b.a);
        return user;
    }

    /** A custom two time tuple stores the time when the token was fetched and when it expires. */
    public static final class TokenValidityWindow {
        /**
         * Both are elapsedRealtime milliseconds, not device clock times.
         */
        public final long fetchedAt;
        public final long expiresAt;

        public TokenValidityWindow(long fetchedAt, long expiresAt) {
            this.fetchedAt = fetchedAt;
            this.expiresAt = expiresAt;
        }
    }
}
