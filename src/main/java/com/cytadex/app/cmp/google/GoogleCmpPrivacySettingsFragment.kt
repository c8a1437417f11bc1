/*
 * Shows a button that, when clicked, asks the CMP manager for its launcher and, only when that
 * launcher is the Google provider, loads its privacy settings form, sends a button-click analytics
 * event tagged with the Google provider and then shows the form. Any exception thrown while
 * loading the settings launcher is caught by runCatching, so the click then does nothing.
 */
package com.cytadex.app.cmp.google

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.cytadex.CytadexActivity
import com.cytadex.CytadexFragment
import com.sanjuan.redtulum.R
import kotlinx.coroutines.launch
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.cmp.CmpManager
import analytics.AnalyticsEvent

internal suspend fun GoogleCmpPrivacySettingsFragment.onPersonalizationChangeClick() {
    val activity = requireActivity() as AppCompatActivity
    CmpManager.getInstance().createLauncher()
        .runCatching {
            // Any other launcher type gives null here, so the click ends with no event and no
            // form.
            val cmpGoogleLauncher = this as? GoogleCmpProvider
            cmpGoogleLauncher?.loadSettingsLauncher(activity)
        }
        .getOrNull()?.let {
            submit(
                AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    .put(AnalyticsAttributeKey.TYPE, "personalized_ads_clicked")
                    .put(AnalyticsAttributeKey.CMP_PROVIDER, "google")
                    .build()
            )
            it.show(activity)
        }
}

/** The privacy settings entry that reopens the Google consent form. */
class GoogleCmpPrivacySettingsFragment : CytadexFragment<CytadexActivity>(CytadexActivity::class.java) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(inflater.context).apply {
            setText(R.string.privacy_policy_title)
            // The suspend work runs in the fragment's lifecycle scope, so it is cancelled if the
            // fragment is destroyed while the form loads.
            setOnClickListener { lifecycleScope.launch { onPersonalizationChangeClick() } }
        }
}
