package com.cytadex.zalririx

import android.content.Context
import android.content.Intent
import com.cytadex.app.home.HomeActivity

/** The intents that the check-in notifications open. */
object ZalririxIntentFactory {
    /** Opens the app's home screen. */
    @JvmStatic
    fun createContentIntent(context: Context): Intent =
        Intent(context, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
