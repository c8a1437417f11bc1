package com.cytadex.app.cmp.cytadex

import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.cmp.CmpMarker
import com.sanjuan.redtulum.R

/** The privacy policy and personalized-ads consent screen; it never triggers the consent check itself. */
@CmpMarker
class PrivacyPersonalizedAdsConsentActivity : CytadexAppActivity() {
    var shownTime = 0L

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        shownTime = SystemClock.elapsedRealtime()
        setContentView(TextView(this).apply { setText(R.string.privacy_text) })
    }
}
