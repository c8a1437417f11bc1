package com.cytadex.app.intro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvent
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.AppComponentImpl
import com.cytadex.app.CytadexAppApplication
import com.cytadex.commons.utils.Callback
import com.cytadex.location.LocationSettings
import com.cytadex.location.LocationSettingsFixer
import com.cytadex.location.LocationSettingsHelper
import com.sanjuan.redtulum.R
import intro.IntroClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Shown when the app user could not be created from the device's location: with the location on
 * the user may try again, with location off or not permitted the user may fix that, else pick a metro (SelectMetroActivity, request 1042), in which the user
 * is then created. Either way the app restarts at the screen that was being opened (the target
 * intent), with the user context loaded anew.
 */
class UserCreationFailureActivity : CytadexActivity() {

    override fun getFlowKey(): AnalyticsFlowKey = AnalyticsFlowKey.APP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocationSettingsHelper.get(this).requestLocationSettings().addOnSuccessListener(this) { showLocationStatus(it) }
    }

    /**
     * With usable location the user may try again; with location that can be turned on or
     * permitted, the user may do so (the fix, or the settings screen); else pick a metro.
     */
    fun showLocationStatus(status: LocationSettings.Status) {
        if (status.isLocationPresent() && status.isLocationUsable()) {
            reportFailureReason("location_not_detected")
            setContentView(R.layout.location_not_detected_layout)
            findViewById<View>(R.id.primary_button).setOnClickListener(IntroClickListener(this, 1))
        } else if (status.isResolvable()) {
            reportFailureReason("location_services_unavailable")
            setContentView(R.layout.location_service_off_layout)
            findViewById<View>(R.id.primary_button).setOnClickListener { button ->
                LocationSettingsFixer.Builder(this).fix(Callback { result ->
                    if (result is LocationSettings.Status) IntroClickListener(this, 1).onClick(button) else recreate()
                })
            }
            findViewById<View>(R.id.secondary_button).setOnClickListener { status.startResolution(this, REQUEST_LOCATION_SETTINGS) }
        } else {
            reportFailureReason("location_services_unavailable_permanently")
            setContentView(R.layout.location_services_not_present_layout)
            findViewById<View>(R.id.primary_button).setOnClickListener(IntroClickListener(this, 0))
        }
    }

    /** The user context has no user here, so its failure sends nowhere else. */
    override fun onPartLoadFailed(reason: Any?, partId: String?) {
    }

    /** Records why no user could be created. */
    fun reportFailureReason(reason: String) {
        trackEvent(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN)
            .put(AnalyticsAttributeKey.USER_CREATION_FAILURE_REASON, reason).build())
    }

    /** The screen the app was opening when the user could not be created. */
    fun getTargetIntent(): Intent = intent.getParcelableExtra(EXTRA_TARGET_INTENT) ?: packageManager.getLaunchIntentForPackage(packageName)!!

    /** Opens the target screen again, which loads the user context anew. */
    fun createRetryIntent(): Intent = getTargetIntent()

    fun onChangeMetroClicked() {
        trackEvent(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
            .put(AnalyticsAttributeKey.TYPE, "select_metro_clicked").build())
    }

    /** The metro picked on SelectMetroActivity: the user is created there and the app restarts at the target screen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LOCATION_SETTINGS) return recreate()
        val metroId = data?.getStringExtra("metroId")
        if (requestCode != REQUEST_SELECT_METRO || resultCode != Activity.RESULT_OK || metroId == null) return
        val application = CytadexAppApplication.getInstance()
        val users = (application.generatedComponent() as AppComponentImpl).getUserRepository()
        lifecycleScope.launch(Dispatchers.IO) {
            val user = runCatching { users.createAppUser(metroId) }
                .onFailure { Logger.error("UserCreationFailureActivity", it, "No user created in metro %s", metroId) }
                .getOrNull()
            withContext(Dispatchers.Main) {
                if (user != null) {
                    application.appDataManager.invalidate("USER_CONTEXT")
                    application.restart(getTargetIntent(), this@UserCreationFailureActivity)
                } else {
                    Toast.makeText(this@UserCreationFailureActivity, R.string.general_error_message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        const val REQUEST_SELECT_METRO = 1042
        const val REQUEST_LOCATION_SETTINGS = 1043
        private const val EXTRA_TARGET_INTENT = "targetIntent"

        @JvmStatic
        fun createIntent(context: Context, targetIntent: Intent): Intent =
            Intent(context, UserCreationFailureActivity::class.java).putExtra(EXTRA_TARGET_INTENT, targetIntent)
    }
}
