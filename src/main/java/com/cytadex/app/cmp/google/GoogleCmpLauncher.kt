/*
 * Wraps an already loaded UMP consent form as a consent action. Showing it hands the form a
 * callback tied to this launcher and the activity, and that callback handles the form closing. A
 * static helper records CMP analytics events tagged with the provider name.
 */
package com.cytadex.app.cmp.google

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvent
import analytics.AnalyticsRecorder
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.app.cmp.CmpConsentAction
import com.google.android.ump.ConsentForm

/** Shows a loaded Google consent form; [ConsentFormCallback] handles its closing. */
class GoogleCmpLauncher(provider: GoogleCmpProvider, val consentForm: ConsentForm) : CmpConsentAction<GoogleCmpProvider>(provider) {
    override fun showConsentUi(activity: AppCompatActivity) {
        consentForm.show(activity, ConsentFormCallback(this, activity))
    }

    companion object {
        /** Records a CMP event of [type] for the Google provider. */
        @JvmStatic
        fun reportCmpEvent(context: Context, type: String) {
            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CMP)
            builder.setString(AnalyticsAttributeKey.TYPE, type)
            builder.setString(AnalyticsAttributeKey.CMP_PROVIDER, "google")
            // The event is sent on the ads analytics flow, with the given type and the provider
            // "google".
            AnalyticsRecorder.sendEvents(context, AnalyticsFlowKey.ADS, false, builder.build())
        }
    }
}
