/*
 * Picks which consent UI to show on an activity. When launchPersonalizedAdsConsent is set, it
 * opens the personalized-ads consent activity and passes isPrivacyUpdateNeeded as an intent extra.
 * Otherwise it shows a privacy consent dialog, but only if an update is needed. If both flags are
 * false, nothing is shown.
 */
package com.cytadex.app.cmp.cytadex

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.cytadex.app.cmp.CmpConsentAction
import consent.PrivacyConsentDialog

class PersonalizedAdsConsentAction(
    cmpProvider: CytadexCmpProvider,
    val isPrivacyUpdateNeeded: Boolean,
    val launchPersonalizedAdsConsent: Boolean,
) : CmpConsentAction<CytadexCmpProvider>(cmpProvider) {

    override fun showConsentUi(activity: AppCompatActivity) {
        if (launchPersonalizedAdsConsent) {
            val intent = Intent(activity, PrivacyPersonalizedAdsConsentActivity::class.java)
            intent.putExtra("isPrivacyUpdateNeeded", isPrivacyUpdateNeeded)

            activity.startActivity(intent)
        } else if (isPrivacyUpdateNeeded) {
            val dialog = PrivacyConsentDialog()
            // The dialog is shown without a fragment tag.
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
