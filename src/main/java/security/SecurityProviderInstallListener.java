/*
 * Handles the outcome of a security provider installation. Success is only logged. A failure is
 * logged with its error code, and when Google Play services reports that error as user-resolvable,
 * a system notification is posted with the stored context so the user can resolve it.
 */
package security;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import logging.Logger;

public final class SecurityProviderInstallListener implements ProviderInstaller.ProviderInstallListener {

    public final Context context;

    public SecurityProviderInstallListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onProviderInstalled() {
        Logger.debug("SecurityUtils", "Security provider installed successfully!");
    }

    @Override
    public final void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        Logger.warn("SecurityUtils", "Security provider install failed. errorCode=%s", errorCode);
        GoogleApiAvailability gaa = GoogleApiAvailability.getInstance();
        if (gaa.isUserResolvableError(errorCode)) {
            // recoverable error - display a notification for the user to act
            gaa.showErrorNotification(context, errorCode);
        }
    }
}
