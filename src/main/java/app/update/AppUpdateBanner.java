/*
 * Shows a themed snackbar banner for an app update, driven by info fetched when the banner
 * registers and by install-status changes pushed through UpdateStateListener. register clears
 * state, requests the info asynchronously and attaches the listener, and unregister detaches the
 * listener and clears state again. isUpdateReady decides whether the banner should be visible.
 * configureSnackbar and startUpdateFlow both branch on the same two cases: status 11, or status 0
 * with qualifying info.
 */
package app.update;

import com.sanjuan.redtulum.R;
import android.content.IntentSender;
import android.content.res.ColorStateList;

import androidx.annotation.NonNull;

import app.base.FeatureFlags;

import app.dispatch.MultiCallback;
import app.ui.clicks.ActionClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.a_2;
import com.google.android.play.core.appupdate.b_2;
import com.google.android.play.core.appupdate.c_2;
import com.google.android.play.core.appupdate.s_2;
import com.cytadex.CytadexActivity;
import com.cytadex.app.home.HomeActivity;

import utils.ContextColorUtils;
import app.tasks.LocationTaskHolder;

public final class AppUpdateBanner extends LocationTaskHolder {

    @NonNull
    public final b_2 appUpdateManager;
    @NonNull
    public final UpdateStateListener stateListener;
    /**
     * Null until the asynchronous request completes after register, and reset to null by register
     * and unregister; while it is null, isUpdateReady returns false and startUpdateFlow does
     * nothing beyond the superclass call.
     */
    public a_2 updateInfo;
    /**
     * Holds the last status stored by UpdateStateListener; register and unregister reset it to 0.
     */
    public int installStatus = 0;

    @Override
    public final void configureSnackbar(@NonNull Snackbar snack, @NonNull ActionClickListener actionClickListener) {
        snack.k = 10000;
        int colorPrimary = FeatureFlags.colorPrimary;
        CytadexActivity activity = this.activity;
        // The background tint and both text colors are resolved from the activity's theme
        // attributes, so the banner follows the current theme.
        snack.i.setBackgroundTintList(ColorStateList.valueOf(ContextColorUtils.resolveAttribute(activity, colorPrimary).data));
        int colorOnPrimary = FeatureFlags.colorOnPrimary;
        ((SnackbarContentLayout) snack.i.getChildAt(0)).getMessageView().setTextColor(ContextColorUtils.resolveAttribute(activity, colorOnPrimary).data);
        ((SnackbarContentLayout) snack.i.getChildAt(0)).getActionView().setTextColor(ContextColorUtils.resolveAttribute(activity, colorOnPrimary).data);
        // Status 11 uses the install wording and action; every other status uses the upgrade
        // wording.
        if (this.installStatus == 11) {
            snack.m(R.string.upgrade_install_message);
            snack.k(R.string.action_install, actionClickListener);
        } else {
            snack.m(R.string.upgrade_available_message);
            snack.k(R.string.action_upgrade, actionClickListener);
        }
    }

    @Override
    @NonNull
    public final String getTag() {
        return "new_app_version_available";
    }

    @Override
    @NonNull
    public final String getChannelName() {
        return "new_app_version_available";
    }

    @Override
    public final boolean isUpdateReady() {
        // True in two cases: status 11 with info present, or status 0 with info.a == 2 and
        // info.a(new s_2(0)) returning non-null. For example, status 0 with info.a == 1 gives
        // false, so the banner stays hidden.
        return this.updateInfo != null && (this.installStatus == 11 || (this.updateInfo != null && this.installStatus == 0 && this.updateInfo.a == 2 && this.updateInfo != null && this.updateInfo.a(new s_2(0)) != null));
    }

    @Override
    public final void startUpdateFlow() {
        super.startUpdateFlow();
        a_2 info = this.updateInfo;
        if (info != null) {
            b_2 manager = this.appUpdateManager;
            // Status 11 calls manager.b() instead of launching a new flow, and the banner is not
            // hidden here.
            if (this.installStatus == 11) {
                manager.b();
            } else if (this.updateInfo != null && this.installStatus == 0 && this.updateInfo.a == 2 && this.updateInfo != null && this.updateInfo.a(new s_2(0)) != null) {
                boolean started = false;
                try {
                    // The banner is hidden only if f returns true; a false result or a
                    // SendIntentException leaves it shown.
                    started = manager.f(this.updateInfo, this.activity);
                } catch (IntentSender.SendIntentException e) {
                    // The update flow could not be launched; the banner stays shown.
                }
                if (started) {
                    updateVisibility(false);
                }
            }
        }
    }

    @Override
    public final void register() {
        // State is cleared before the new request so that info from an earlier registration cannot
        // make the banner show.
        this.updateInfo = null;
        this.installStatus = 0;
        b_2 manager = this.appUpdateManager;
        manager.c().addOnSuccessListener(new MultiCallback(this, 21));
        manager.a(this.stateListener);
    }

    @Override
    public final void unregister() {
        // The listener is removed first, so no late status update can set installStatus again
        // after the reset.
        this.appUpdateManager.e(this.stateListener);
        this.updateInfo = null;
        this.installStatus = 0;
    }

    public AppUpdateBanner(@NonNull HomeActivity homeActivity) {
        super(homeActivity);
        // The same listener instance must be passed to both manager.a and manager.e so that
        // unregister removes exactly what register added.
        this.stateListener = new UpdateStateListener(this);
        this.appUpdateManager = c_2.a(homeActivity);
    }
}
