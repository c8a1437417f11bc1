/*
 * Logs in to the Belsavik payment account through a shared singleton and either hands back
 * registration instructions for the caller or stores the returned token and marks the payment
 * account as logged in. loginAndGetInstructions tries requestInstructions once with the flag false
 * and, on any exception, once more with true. Both methods are synchronized on Instance, so
 * concurrent logins run one at a time.
 */
package app.belsavik;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c10.PaymentAccountManager;

import com.cytadex.commons.request.ServerException;
import com.cytadex.belsavik.BelsavikException;
import com.cytadex.payment.belsavik.BelsavikAccountException;
import com.cytadex.payment.registration.PaymentRegistrationInstructions;
import com.cytadex.request.RequestContext;

import app.payment.token.BelsavikLoginRequest;
import app.payment.token.BelsavikLoginResult;

import logging.Logger;

import app.tokens.TokenStore;

public final class BelsavikAccountManager {
    public static final BelsavikAccountManager Instance = new BelsavikAccountManager();

    @Nullable
    public final synchronized PaymentRegistrationInstructions loginAndGetInstructions(@NonNull RequestContext requestContext, @NonNull String str, @NonNull String str2) throws BelsavikException, ServerException {
        // A request is made when either the payment account is not logged in or TokenStore under
        // key str2 holds no token; with both present, nothing is sent.
        if (!PaymentAccountManager.getInstance().isLoggedIn() || !TokenStore.get(str2).hasToken()) {
            try {
                return requestInstructions(requestContext, str, str2, false);
            } catch (Exception e) {
                Logger.warn("BelsavikAccountManager", e, "Failed to login to Belsavik using cached token!");
                // Retry without the cached token
                return requestInstructions(requestContext, str, str2, true);
            }
        }
        // Null here means already logged in; callers cannot tell this from a login that needed no
        // instructions.
        return null;
    }

    @Nullable
    public final synchronized PaymentRegistrationInstructions requestInstructions(@NonNull RequestContext requestContext, @NonNull String str, @NonNull String str2, boolean z) throws BelsavikException {
        try {
            BelsavikLoginResult belsavikLoginResult = new BelsavikLoginRequest(requestContext, str, z).execute();
            PaymentRegistrationInstructions paymentRegistrationInstructions = belsavikLoginResult.instructions;
            // Returning instructions skips saving the token and the logged-in notification, so the
            // account stays logged out until a later call succeeds.
            if (paymentRegistrationInstructions != null) {
                return paymentRegistrationInstructions;
            }
            // Saving under key str2 is what lets the token check in loginAndGetInstructions pass
            // on the next call.
            TokenStore.get(str2).saveToken(belsavikLoginResult.token);
            PaymentAccountManager.getInstance().notifyLoggedIn();
            return null;
        } catch (Exception e) {
            // Any failure, including from saving the token or notifying, is rethrown wrapped in
            // BelsavikAccountException.
            throw new BelsavikAccountException("Failed to logged in into belsavik SDK!", e);
        }
    }
}
