package com.cytadex.app.cmp.google

import androidx.appcompat.app.AppCompatActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.cmp.CmpManager
import analytics.AnalyticsEvent

internal suspend fun GoogleCmpPrivacySettingsFragment.onPersonalizationChangeClick() {
    val activity = requireActivity() as AppCompatActivity
    // Any failure while updating consent or loading the form becomes null, so the click then does
    // nothing.
    CmpManager.getInstance().createLauncher()
        .runCatching {
            // A non-Google provider casts to null, so nothing is launched.
            val cmpGoogleLauncher = this as? GoogleCmpProvider
            cmpGoogleLauncher?.loadSettingsLauncher(activity)
        }
        .getOrNull()?.let {
            // This is sent only when a launcher was obtained, just before it is launched.
            analytics.value.sendEvent(
                AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "personalized_ads_clicked")
                    .put(AnalyticsAttributeKey.CMP_PROVIDER, "google")
                    .build()
            )
            it.launch(activity)
        }
}
