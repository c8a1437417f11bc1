/*
 * Connects the app to Google's User Messaging Platform consent flow. Both launcher paths first run
 * ensureConsentInformationUpdate, which lets concurrent callers share one consent-information
 * request through an atomic reference to a deferred result. They then check the cached consent
 * information, load a consent form on the main thread and wrap it in a GoogleCmpLauncher. The
 * first-run path also demands a REQUIRED consent status, while the settings path only needs an
 * available form. createFragment offers the settings entry only when privacy options are required.
 */
package com.cytadex.app.cmp.google

import android.app.Activity
import android.content.Context
import android.os.ConditionVariable
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.ads.AdsUtils
import com.cytadex.app.cmp.CmpConsentAction
import com.cytadex.app.cmp.CmpLauncher
import com.cytadex.app.cmp.CmpProviderType
import config.AppConfiguration
import debug.DebugSettings
import logging.Logger
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoogleCmpProvider(app: CytadexAppApplication) :
    CmpLauncher(app, CmpProviderType.GOOGLE, ConditionVariable(false), true) {
    // The latest consent information update, shared by concurrent callers
    private val pendingConsentUpdate = AtomicReference<CompletableDeferred<Result<Unit>>?>(null)

    // Held in a field because shared preferences keep their listeners only weakly
    private val listener = ConsentPreferenceListener()

    init {
        PreferenceManager.getDefaultSharedPreferences(app)
            .registerOnSharedPreferenceChangeListener(listener)
    }

    override fun isRequired(): Boolean {
        return UserMessagingPlatform.getConsentInformation(app).canRequestAds()
    }

    override suspend fun loadLauncher(activity: Activity): CmpConsentAction<*>? {
        ensureConsentInformationUpdate(activity)

        val information = UserMessagingPlatform.getConsentInformation(app)

        if (!information.isConsentFormAvailable) {
            Logger.debug("GoogleCmpProvider", "Consent form not available!")
            return null
        }

        // Only REQUIRED leads to a form here, and any other status, such as obtained or not
        // required, returns null. The settings path skips this check so a user can reopen the
        // form.
        if (information.consentStatus != ConsentInformation.ConsentStatus.REQUIRED) {
            Logger.debug("GoogleCmpProvider", "Consent form not required, status=${information.consentStatus}")
            return null
        }

        val consentForm = loadConsentForm(app)
        return GoogleCmpLauncher(this, consentForm)
    }

    override fun createFragment(configuration: AppConfiguration): Fragment? {
        val information = UserMessagingPlatform.getConsentInformation(app)
        return if (information.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            GoogleCmpPrivacySettingsFragment() else null
    }

    /**
     * A successful earlier update is reused, and this call waits on it if it is still running.
     * When there is none, or it failed, this caller tries to swap in a new deferred. If another
     * caller swapped first, the loop ends and this caller waits on that caller's deferred instead.
     */
    private suspend fun ensureConsentInformationUpdate(activity: Activity) {
        val prevJob = pendingConsentUpdate.get()
        if (prevJob?.await()?.isSuccess == true) return

        val currentJob = CompletableDeferred<Result<Unit>>()
        do {
            if (pendingConsentUpdate.compareAndSet(prevJob, currentJob)) {
                Logger.debug("GoogleCmpProvider", "updateConsentInformation: activity=${activity::class.java.simpleName}")

                val consentInformation = UserMessagingPlatform.getConsentInformation(app)
                val consentRequestParameters = ConsentRequestParameters.Builder()
                // With the debug setting on, the request forces the chosen debug geography and
                // registers this device's hashed test id, which is added only when one is found.
                if (DebugSettings.CMP_DEBUG_ENABLED.value) {
                    val geography = DebugSettings.CMP_DEBUG_GEOGRAPHY.value
                    val debugId = AdsUtils.getTestDeviceId(app)
                    val testParameters = ConsentDebugSettings.Builder(app)
                    testParameters.setDebugGeography(geography.mode)
                    if (debugId != null)
                        testParameters.addTestDeviceHashedId(debugId)
                    consentRequestParameters.setConsentDebugSettings(testParameters.build())
                }

                consentInformation.requestConsentInfoUpdate(activity, consentRequestParameters.build(), {
                    // Success lets later callers return at the early check without making a new
                    // request.
                    currentJob.complete(Result.success(Unit))
                }, {
                    // a failed result makes the next call request the update again
                    currentJob.complete(Result.failure(IOException(it.message)))
                })
                // The inherited condition variable is opened as soon as the request is issued,
                // before either callback has run.
                initialized.open()
                break
            }
        } while (pendingConsentUpdate.get() === prevJob)

        // Waits on whichever deferred is stored now, and a failed update rethrows its IOException
        // to the caller.
        pendingConsentUpdate.get()?.await()?.getOrThrow() ?: throw IOException("Missing consent information differed!")
    }

    internal suspend fun loadSettingsLauncher(activity: Activity): CmpConsentAction<*>? {
        // make sure the consent information is up to date
        ensureConsentInformationUpdate(activity)
        val information = UserMessagingPlatform.getConsentInformation(app)

        if (!information.isConsentFormAvailable) {
            Logger.debug("GoogleCmpProvider", "Consent form not available!")
            return null
        }

        val consentForm = loadConsentForm(app)
        return GoogleCmpLauncher(this, consentForm)
    }

    /**
     * The coroutine suspends until one of the two listeners fires. Success resumes with the form,
     * and failure resumes with an IOException carrying the form error code and message.
     */
    private suspend fun loadConsentForm(context: Context) = withContext(Dispatchers.Main) {
        suspendCoroutine<ConsentForm> { cont ->
            val onConsentFormLoadSuccessListener = UserMessagingPlatform.OnConsentFormLoadSuccessListener { cont.resume(it) }
            val onConsentFormLoadFailureListener = UserMessagingPlatform.OnConsentFormLoadFailureListener {
                cont.resumeWithException(IOException("formErrorCode=${it.errorCode}, formErrorMsg=${it.message}"))
            }

            UserMessagingPlatform.loadConsentForm(context, onConsentFormLoadSuccessListener, onConsentFormLoadFailureListener)
        }
    }
}
