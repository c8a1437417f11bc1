/*
 * Blocks use of the app while UpgradeManager reports that an upgrade is required. Each resume
 * rechecks that flag, returns to the home activity once it clears, and otherwise asks Play for
 * update info through AppUpdateCompleteListener. That listener launches the immediate update
 * through updateLauncher. A cancelled or failed flow, like a missing update on the first resume,
 * ends in showManualUpgradeDialog.
 */
package com.cytadex.upgrade

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import com.sanjuan.redtulum.R
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.core.common.extension.isVisible
import com.cytadex.design.view.AlertMessageView
import dialogs.AlertDialogFactory
import java.util.concurrent.atomic.AtomicBoolean
import utils.IntentUtils

/**
 * An activity that should appear when older unsupported version of the app is running.
 *
 */
class UpgradeActivity : AppCompatActivity(R.layout.upgrade_activity) {

    // region Properties

    private val firstResume = AtomicBoolean(true)

    /**
     * Registered in a property initializer so that registration happens before the activity is
     * started, as the result API requires. Any result other than RESULT_OK, including the user
     * backing out, shows the manual dialog.
     */
    val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) showManualUpgradeDialog()
        }

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The message view starts hidden, and its positive button sends the user back to the home
        // activity.
        findViewById<AlertMessageView>(R.id.alert_message)!!.apply {
            isVisible = false
            setPositiveButtonClickListener { restartTask() }
        }
    }

    override fun onResume() {
        super.onResume()

        // Resuming after a successful update, or after the stored minimal version was removed,
        // leaves this screen at once.
        if (!UpgradeManager.isUpgradeRequired(this)) {
            restartTask()
            return
        }

        // On the first resume asks for an available immediate update; later resumes ask only for
        // an update that is already in progress, so an interrupted update can be taken up again.
        val availability =
            if (firstResume.getAndSet(false)) UpdateAvailability.UPDATE_AVAILABLE
            else UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        AppUpdateManagerFactory.create(this).run {
            appUpdateInfo.addOnCompleteListener(
                AppUpdateCompleteListener(
                    this@UpgradeActivity,
                    this,
                    availability,
                )
            )
        }
    }

    // endregion

    // region Implementation

    fun showManualUpgradeDialog() {
        // The dialog is shown only when no activity resolves the Play Store intent for this
        // package.
        if (IntentUtils.canResolve(this, IntentUtils.playStoreIntent(packageName))) return

        val alertDialog = AlertDialogFactory.AlertDialogBuilder(this).apply {
            setImage(R.drawable.img_not_supported_version, true)
            setTitle(R.string.app_is_not_supported_please_download_cytadex_manually_title)
            setMessage(R.string.app_is_not_supported_please_download_cytadex_manually_message)
            setPositiveButton(R.string.ok)
        }.build()
        alertDialog.show(supportFragmentManager, "manual_upgrade")
    }

    private fun restartTask() {
        // TaskStackBuilder.startActivities adds new-task and clear-task flags, so home becomes the
        // root of a fresh task and this screen is dropped with the rest of the back stack.
        val homeComponent =
            CytadexAppContext.fromContext(this, CytadexApplication::class.java).appProperties.homeComponent
        val intent = Intent.makeMainActivity(homeComponent)
        TaskStackBuilder.create(this).addNextIntent(intent).startActivities()
    }

    // endregion
}
