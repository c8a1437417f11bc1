/*
 * Drives a trip-notification button in three steps. bindButton hides the button, evaluates the
 * feature off the main thread and, if the feature is available, attaches a click listener built
 * with this helper. startTripNotification builds a snapshot from the provider's data and either
 * subscribes at once or first shows a line chooser. sendSubscribeRequest compares the request with
 * the stored notification and either asks for replacement consent or sends the request. The
 * chooser and the consent dialog answer through fragment results under a request key, and their
 * listeners call back into sendSubscribeRequest.
 */
package com.cytadex.app.actions.notifications

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsEvent
import app.base.CytadexFragment
import app.base.UserContext
import com.cytadex.app.feature.FeatureChecker
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.appdata.getAppData
import com.cytadex.commons.request.await
import com.cytadex.extension.AnalyticsExtensions
import com.cytadex.extension.appDataManager
import com.cytadex.extension.requestContext
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import config.AppConfiguration
import config.ConfigKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subscriptions.SubscribeRequest
import tripnotification.SubscribeParams

/**
 * A screen's entry point to a trip notification of the snapshot that [provider] makes. A bound button shows while the
 * trip notifications feature is available; its click (TripNotificationEntryPointClickListener) starts the notification:
 * a snapshot of several lines lets the user pick one (TripNotificationsChooserFragment), and a notification that would
 * take the place of another one still running asks first (TripNotificationReplaceConsentDialog).
 */
class TripNotificationsEntryPointHelper(
    val activity: Activity,
    val provider: TripNotificationSnapshotProvider<*>,
    val source: String,
) {
    /** The screen the click listener works on and the analytics it reports to. */
    class Dependencies(val activity: FragmentActivity?, val fragment: CytadexFragment?) {
        /**
         * Does nothing when the activity was not a FragmentActivity, because the activity held
         * here is then null.
         */
        fun track(event: AnalyticsEvent) {
            activity?.let { AnalyticsExtensions.submit(it, event) }
        }
    }

    /**
     * The fragment is always null here, and the activity is null when the cast fails.
     */
    val dependencies = Dependencies(activity as? FragmentActivity, null)

    /**
     * Each use casts again and throws ClassCastException if the activity is not a
     * FragmentActivity.
     */
    private val fragmentActivity get() = activity as FragmentActivity

    fun bindButton(button: Button, progressBar: ProgressBar) {
        // Both views stay hidden until evaluation finishes, so the button cannot be clicked before
        // the feature result is known.
        button.isVisible = false
        progressBar.isVisible = false
        // The coroutine belongs to the activity's lifecycle scope and is cancelled on destroy, so
        // views are not touched after that.
        fragmentActivity.lifecycleScope.launch {
            // Any exception during evaluation becomes null, which is treated the same as an
            // unavailable feature.
            val feature = withContext(Dispatchers.Default) { runCatching { evaluate() }.getOrNull() }
            if (feature != null && FeatureChecker.isAvailable(feature)) {
                button.setOnClickListener(TripNotificationEntryPointClickListener(this@TripNotificationsEntryPointHelper, button, progressBar, feature))
                button.isVisible = true
            } else {
                // Clears a listener left from an earlier bind, so a rebound button does nothing
                // once the feature is unavailable.
                button.setOnClickListener(null)
            }
        }
    }

    private fun evaluate(): FeatureResult {
        val userContext: UserContext = activity.appDataManager.getAppData("USER_CONTEXT")
        val configuration: AppConfiguration = activity.appDataManager.getAppData("CONFIGURATION")
        return FeatureEvaluator(
            userContext, configuration, ConfigKeys.TRIP_NOTIFICATIONS_FEATURE_FLAG, SubscriptionPackageType.TRIP_NOTIFICATIONS, null, source,
        ).evaluate()
    }

    /** Takes the snapshot of the provider's data now; with several lines the user picks the one to follow. */
    fun startTripNotification(button: Button, progressBar: ProgressBar) {
        // T is erased, so the provider is read as taking Any?, and dataProvider must be a
        // no-argument function for the invoke to work.
        @Suppress("UNCHECKED_CAST")
        val snapshotProvider = provider as TripNotificationSnapshotProvider<Any?>
        @Suppress("UNCHECKED_CAST")
        val snapshot = snapshotProvider.createSnapshot((snapshotProvider.dataProvider as () -> Any?).invoke())
        // More than one line opens the chooser; otherwise the snapshot's lines go straight into
        // the subscribe request.
        if (snapshot.lineIds.size > 1) {
            // Putting the snapshot key in the request key keeps different snapshots apart;
            // registering again under the same key replaces the earlier listener.
            val requestKey = "trip_notification_line_${snapshot.key}"
            val fragmentManager = fragmentActivity.supportFragmentManager
            // The listener is tied to the activity's lifecycle; a result without a "lineId" is
            // ignored, and the chosen line becomes a one-element list.
            fragmentManager.setFragmentResultListener(requestKey, fragmentActivity) { _, bundle ->
                val lineId = bundle.getParcelable<ServerId>("lineId") ?: return@setFragmentResultListener
                sendSubscribeRequest(button, progressBar, SubscribeParams(snapshot.stopId, listOf(lineId), snapshot.fromTime, false))
            }
            TripNotificationsChooserFragment.newInstance(snapshot.lineIds, requestKey).show(fragmentManager, requestKey)
        } else {
            sendSubscribeRequest(button, progressBar, SubscribeParams(snapshot.stopId, snapshot.lineIds, snapshot.fromTime, false))
        }
    }

    /** Subscribes on the server and stores the notification; another running notification is replaced only on consent. */
    fun sendSubscribeRequest(button: Button, progressBar: ProgressBar, params: SubscribeParams) {
        val current = TripNotificationManager.getTripNotification(activity)
        // Consent is needed only when replace is false, a stored notification exists and has not
        // expired, and it is for a different stop or for a line other than the first requested
        // one. For example, with stored S/L1, a request for S with [L2] asks for consent, while S
        // with [L1] proceeds.
        if (!params.replace && current != null && System.currentTimeMillis() < current.expirationTime &&
            (current.stopId != params.stopId || current.lineId != params.lineIds.first())
        ) {
            val requestKey = "trip_notification_replace_${params.stopId}"
            val fragmentManager = fragmentActivity.supportFragmentManager
            fragmentManager.setFragmentResultListener(requestKey, fragmentActivity) { _, bundle ->
                if (bundle.getBoolean("confirmed")) sendSubscribeRequest(button, progressBar, params.copy(replace = true))
            }
            TripNotificationReplaceConsentDialog().apply { arguments = bundleOf("requestKey" to requestKey) }
                .show(fragmentManager, requestKey)
            return
        }
        // Disabling the button prevents a second request while one is in flight.
        button.isEnabled = false
        progressBar.isVisible = true
        fragmentActivity.lifecycleScope.launch {
            // Failures are caught so the button and the progress bar are restored on every outcome
            // before the result is handled.
            val response = runCatching { SubscribeRequest(activity.requestContext, params).await() }
            button.isEnabled = true
            progressBar.isVisible = false
            response.onSuccess {
                // The stored notification uses the first requested line and the activation and
                // expiration times from the server.
                TripNotificationManager.setTripNotification(
                    activity, TripNotification(params.stopId, params.lineIds.first(), it.activationTime, it.expirationTime),
                )
            }.onFailure {
                // On failure the stored notification is left unchanged and only a toast is shown.
                Toast.makeText(activity, R.string.response_read_error_message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
