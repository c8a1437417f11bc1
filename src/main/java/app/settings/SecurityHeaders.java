/*
 * Fills a header map with the app id and, depending on two flags, an access token and a bearer
 * token, blocking the calling thread until both token lookups finish.
 */
package app.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.auth.DeviceAuthManager;
import com.cytadex.commons.utils.ApplicationBugException;

import crash.CrashReporter;
import logging.Logger;
import c10.PaymentAccountManager;
import app.registration.UrlInstructionParams;

import java.util.Map;

/** A small util class to add security headers. */
public final class SecurityHeaders {

    /** Adds the security headers to the given headers map. */
    public static void addSecurityHeaders(@NonNull Context context, @NonNull Map<String, String> headers,
                                          @NonNull UrlInstructionParams headerFlags) {
        // A flag that is off gives an already-finished task with a null result, which the later
        // null checks skip just like a lookup that returned nothing.
        Task<String> tokenTask = headerFlags.includeAccessToken ?
                DeviceAuthManager.getTokenTask(context) :
                Tasks.forResult(null);
        Task<String> cardTokenTask = !headerFlags.includeAuthorization ?
                Tasks.forResult(null) :
                PaymentAccountManager.getInstance().authInfoStore.getAccessTokenAsync();
        try {
            // whenAllComplete finishes even when a token task fails, so one failed lookup only
            // drops its own header while App-Id is still written. Tasks.await throws
            // IllegalStateException on the main thread, which lands in the catch block with no
            // headers added.
            Tasks.await(Tasks.whenAllComplete(tokenTask, cardTokenTask));
            int appId = CytadexAppContext.fromContext(context, CytadexApplication.class).appProperties.appId;
            headers.put("App-Id", String.valueOf(appId));
            String serverToken = tokenTask.isSuccessful() ? tokenTask.getResult() : null;
            if (serverToken != null) {
                headers.put("Access-Token", serverToken);
            }
            String externalToken = cardTokenTask.isSuccessful() ? cardTokenTask.getResult() : null;
            if (externalToken != null) {
                headers.put("Authorization", "Bearer " + externalToken);
            }
        } catch (Exception e) {
            // Tasks.await clears the interrupt flag when it throws InterruptedException, so the
            // flag is set again for callers further up the stack.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Logger.error("PaymentSecurityUtils", e, "failed to enrich headers with the security data.");
            CrashReporter.getInstance().report(new ApplicationBugException("failed to enrich headers with the security data.", e));
        }
    }
}
