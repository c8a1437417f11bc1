/*
 * Shows a consent prompt whenever a CytadexComponentActivity not marked with CmpMarker starts,
 * acting as an activity-lifecycle callback. Each start launches a coroutine on that activity's
 * lifecycle scope that checks eligibility and loads a launcher through CmpManager. A non-null
 * launcher is shown if the activity is still at least STARTED. A null one means consent isn't
 * needed: the object then unregisters itself and re-enables Braze in-app messages.
 */
package com.cytadex.app.cmp

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.cytadex.braze.BrazeManager
import com.cytadex.core.components.CytadexComponentActivity
import com.cytadex.extension.isAtLeast
import consent.ConsentEligibility
import logging.Logger
import util.ActivityCallbacksAdapter
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

object CmpConsentLauncher : ActivityCallbacksAdapter() {
    /**
     * Teardown only happens while this is true, and compareAndSet clears it, so two coroutines
     * finding consent not required cannot both unregister and re-enable messages.
     */
    val launcherStarted = AtomicBoolean(false)

    fun showConsentIfRequired(activity: Activity) {
        (activity as? CytadexComponentActivity)?.takeIf {
            // Activities annotated with CmpMarker are skipped entirely.
            !it.javaClass.isAnnotationPresent(CmpMarker::class.java)
        }?.also { context ->
            Logger.info("CmpConsentLauncher", "showConsentIfRequired: ${activity.javaClass.simpleName}")
            context.lifecycleScope.launch {
                if (!ConsentEligibility.isEligible(activity)) {
                    Logger.info("CmpConsentLauncher", "Non-eligible activity: ${activity.javaClass.simpleName}")
                    return@launch
                }

                // A load failure is logged and ends the coroutine; a successful null result falls
                // through to the not-required branch.
                CmpManager.getInstance().loadLauncher(context).onFailure {
                    Logger.warning("CmpConsentLauncher", it, "Failed to load launcher!")
                }.getOrElse { return@launch }?.also { consentLauncher ->
                    Logger.info("CmpConsentLauncher", "Consent required!")
                    // Loading suspends, so the activity may have stopped meanwhile; the prompt is
                    // only shown if it is still at least STARTED.
                    if (context.isAtLeast(Lifecycle.State.STARTED)) {
                        consentLauncher.show(context)
                        Logger.info("CmpConsentLauncher", "Consent display requested on ${activity.javaClass.simpleName}")
                    }
                } ?: run {
                    Logger.info("CmpConsentLauncher", "Consent not required!")
                    val application = activity.application
                    if (launcherStarted.compareAndSet(true, false)) {
                        Logger.info("CmpConsentLauncher", "Stop CMP consent launcher.")
                        application.unregisterActivityLifecycleCallbacks(this@CmpConsentLauncher)
                        BrazeManager.getInstance().setInAppMessageEnabled(true)
                    }
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        showConsentIfRequired(activity)
    }
}
