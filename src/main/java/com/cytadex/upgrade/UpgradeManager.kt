/*
 * Keeps a minimal supported version in private preferences and blocks the app below it.
 * onConfigurationLoaded compares the configured minimum with the running version off the main
 * thread and stores or clears it. Then, on the main thread, it restarts the current task into
 * UpgradeActivity if isUpgradeRequired now holds. isUpgradeRequired reads only the stored value,
 * so the block persists across launches until a later configuration clears it.
 */
package com.cytadex.upgrade

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.core.content.edit
import com.cytadex.CytadexApplication
import com.cytadex.app.CytadexAppContext
import com.cytadex.extension.getPreferences
import config.AppConfiguration
import config.ConfigKeys
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import prefs.BooleanPreferenceKey
import utils.Version

/**
 * A helper class that can block the app from usage below a minimal supported version.
 *
 */
object UpgradeManager {

    // region Properties

    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, ex ->
            Logger.error(TAG, ex, null)
        },
    )

    // endregion

    // region API

    /**
     * Return true if the stored minimal supported version is newer than the running version.
     *
     */
    fun isUpgradeRequired(context: Context): Boolean {
        // Returns false when no value is stored, or when either the stored or the running version
        // fails to parse; for example, stored "2.0.0" with running "1.9.5" returns true.
        val preferences = context.getPreferences(PREFS_NAME)
        val minimalVersion =
            minimalVersionKey.read(preferences)?.let { Version.parse(it) }
        if (minimalVersion != null) {
            val appProperties =
                CytadexAppContext.fromContext(context, CytadexApplication::class.java).appProperties
            val currentVersion = Version.parse(appProperties.versionName)
            if (currentVersion != null && currentVersion < minimalVersion) return true
        }
        return false
    }

    fun onConfigurationLoaded(app: CytadexApplication<*, *, *>, conf: AppConfiguration) {
        // Runs on the Default dispatcher in a SupervisorJob scope, so a failed run is logged by
        // the handler and does not cancel later launches.
        scope.launch {
            val appProperties =
                CytadexAppContext.fromContext(app, CytadexApplication::class.java).appProperties
            val currentVersion = Version.parse(appProperties.versionName)
            // The configured minimum is looked up only when the running version parses.
            val minVersionValue =
                currentVersion?.let { conf.get(ConfigKeys.minimalVersion) }
            val minVersion = minVersionValue?.let { Version.parse(it) }
            // Only a minimum newer than the running version is kept. With running 1.4.0, a minimum
            // of 1.5.0 stores "1.5.0", while 1.4.0 or 1.3.0 yields null and removes the key.
            val minVersionAllowed =
                if (currentVersion != null && minVersion != null && currentVersion < minVersion) {
                    minVersionValue
                } else {
                    null
                }

            val preferences = app.getPreferences(PREFS_NAME)
            if (minVersionAllowed != null) {
                minimalVersionKey.write(preferences, minVersionAllowed)
            } else {
                preferences.edit { minimalVersionKey.remove(this) }
            }
            Logger.info(TAG, "onConfigurationLoaded: minVersion=$minVersionAllowed")

            withContext(Dispatchers.Main) {
                // With no tracked activity nothing is restarted now, and only the stored value
                // changes.
                val activity = app.activityTracker.currentActivity ?: return@withContext
                // The intent comes from isUpgradeRequired, which reads the stored preference
                // rather than minVersionAllowed.
                val restartAppIntent = createRestartAppIntent(activity)
                if (restartAppIntent != null) {
                    Logger.info(
                        TAG, "maybeShowBlockVersionIntent: restartApp=${activity.localClassName}"
                    )
                    TaskStackBuilder.create(activity).addNextIntent(restartAppIntent).startActivities()
                }
            }
        }
    }

    private fun createRestartAppIntent(context: Context): Intent? {
        return if (isUpgradeRequired(context)) Intent(context, UpgradeActivity::class.java)
        else null
    }

    // endregion

    // region Keys

    private val minimalVersionKey: BooleanPreferenceKey.StringKey =
        BooleanPreferenceKey.StringKey("minimal_supported_version", null)

    // endregion

    // region Constants

    private const val TAG: String = "UpgradeManager"

    /**
     * Name of the preferences file that holds the minimal supported version.
     */
    private const val PREFS_NAME: String = "com.cytadex.upgrade_manager"

    // endregion
}
