package com.google.firebase.messaging

import android.view.View
import app.home.ExitConfirmClickListener
import app.home.ExitPopupDialog
import com.cytadex.app.ads.AdSource
import com.cytadex.app.ads.CytadexBannerAdView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sanjuan.redtulum.R

/**
 * The first commit's name for the exit popup's ad setup listener (kind 9), run on the main thread once
 * the popup's ad unit is known: the banner shows the exit popup's place when there is a unit, and the
 * confirm button leaves the home screen.
 */
class n_2(val dialog: ExitPopupDialog, val view: View, val adView: CytadexBannerAdView, val kind: Int) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val adUnit = if (task.isSuccessful) task.result as String? else null
        if (!adUnit.isNullOrEmpty()) {
            adView.setAdSource(AdSource.EXIT_POPUP_BANNER)
        }
        view.findViewById<View>(R.id.exit_popup_confirm_button)!!.setOnClickListener(ExitConfirmClickListener(dialog))
    }
}
