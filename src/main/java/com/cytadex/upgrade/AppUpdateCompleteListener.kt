/*
 * Handles the Play update-info lookup started by UpgradeActivity. When the reported availability
 * matches the one asked for and an immediate update is allowed, it launches the immediate update
 * flow through the activity's result launcher. Otherwise, only on the first-resume check, it falls
 * back to the activity's manual upgrade dialog.
 */
package com.cytadex.upgrade

import androidx.lifecycle.Lifecycle
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.cytadex.extension.isAtLeast

internal class AppUpdateCompleteListener(
    private val activity: UpgradeActivity,
    private val appUpdateManager: AppUpdateManager,
    private val updateType: Int,
) : OnCompleteListener<AppUpdateInfo> {

    // region Implementation

    override fun onComplete(task: Task<AppUpdateInfo>) {
        // A result that arrives after the activity has dropped below STARTED is ignored, so no
        // flow or dialog is started on a hidden screen.
        if (!activity.isAtLeast(Lifecycle.State.STARTED)) return

        val appUpdateInfo = if (task.isSuccessful) task.result else null
        task.exception

        // False only for the in-progress check made on later resumes, so a missing or mismatched
        // update then shows no dialog.
        val updateFailedMessageIsMissing =
            updateType != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        if (appUpdateInfo != null &&
            appUpdateInfo.updateAvailability() == updateType &&
            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) &&
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activity.updateLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
            )
        ) {
            return
        }

        if (updateFailedMessageIsMissing) {
            activity.showManualUpgradeDialog()
        }
    }

    // endregion
}
