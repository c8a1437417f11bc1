package com.cytadex.app.cmp.cytadex

import android.app.Activity
import android.os.ConditionVariable
import androidx.fragment.app.Fragment
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.cmp.CmpConsentAction
import com.cytadex.app.cmp.CmpLauncher
import com.cytadex.app.cmp.CmpProviderType
import config.AppConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import privacy.PrivacyFlags

/**
 * The app's own consent: required until the user accepts the privacy policy; with [forceConsent]
 * the full personalized-ads screen is shown instead of the policy dialog.
 */
class CytadexCmpProvider(app: CytadexAppApplication, type: CmpProviderType, initialized: ConditionVariable, forceConsent: Boolean?) :
    CmpLauncher(app, type, initialized, forceConsent) {
    override suspend fun loadLauncher(activity: Activity): CmpConsentAction<*>? {
        // The stored acceptance is read off the main thread.
        if (!withContext(Dispatchers.IO) { isRequired() }) return null
        return PersonalizedAdsConsentAction(this, true, forceConsent == true)
    }

    override fun isRequired(): Boolean = PrivacyFlags.get(app) == null

    override fun createFragment(configuration: AppConfiguration): Fragment? = null
}
