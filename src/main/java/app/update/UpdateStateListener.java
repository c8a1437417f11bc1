/*
 * Passes install-status changes to its AppUpdateBanner, storing the new status and recomputing
 * visibility from isUpdateReady.
 */
package app.update;

import app.install.InstallState;
import app.listeners.InstallStateListener;

public final class UpdateStateListener implements InstallStateListener {

    public final AppUpdateBanner banner;

    public UpdateStateListener(AppUpdateBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        int installStatus = installState.installStatus();
        AppUpdateBanner banner = this.banner;

        // A repeated status returns early and skips a redundant visibility update.
        if (banner.installStatus == installStatus) {
            return;
        }

        // The status is stored before isUpdateReady runs, because that check reads it.
        banner.installStatus = installStatus;
        banner.updateVisibility(banner.isUpdateReady());
    }
}
