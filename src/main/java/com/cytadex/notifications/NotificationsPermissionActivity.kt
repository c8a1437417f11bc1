/*
 * Asks the user for permission to post notifications. Granting or refusing the permission, the
 * dismiss button, and the settings launcher's result all lead to `launchNextAndFinish`. That
 * method starts the intent carried in the extra, if there is one, and then closes this screen.
 */
package com.cytadex.notifications

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.cytadex.CytadexActivity
import com.sanjuan.redtulum.R
import com.cytadex.braze.BrazeTracked
import tracking.TrackedScreen
import java.util.HashSet

@TrackedScreen
@BrazeTracked
class NotificationsPermissionActivity : CytadexActivity() {

    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        launchNextAndFinish()
    }

    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        launchNextAndFinish()
    }

    override fun getAppDataPartDependencies(): Set<String> {
        // Empties the set the base class returns, so this screen depends on no app data parts; the
        // cast throws if that set is not a `HashSet`.
        return super.getAppDataPartDependencies().apply {
            (this as HashSet<String>).clear()
        }
    }

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)

        setContentViewWithWindowInsets(R.layout.notifications_permission_activity)

        findViewById<View>(R.id.action_button).setOnClickListener {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        findViewById<View>(R.id.dismiss_button).setOnClickListener { launchNextAndFinish() }
    }

    override fun onContentReady() {}

    fun launchNextAndFinish() {
        // A missing intent or a missing extra leaves `toStart` null, so the screen only finishes.
        val toStart = intent?.let {
            IntentCompat.getParcelableExtra(it, "activity_to_start_on_finish", Intent::class.java)
        }
        // Lets parcelable extras inside the nested intent be unpacked with the app's classes.
        toStart?.setExtrasClassLoader(classLoader)
        if (toStart != null) {
            startActivity(toStart)
        }

        finish()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
