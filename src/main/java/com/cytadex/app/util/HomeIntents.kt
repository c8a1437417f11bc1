package com.cytadex.app.util

import android.content.Context
import android.content.Intent
import com.cytadex.app.home.HomeActivity

/** Intents that open the home screen. */
object HomeIntents {
    /** The home screen on its default tab. */
    @JvmStatic
    fun createHomeIntent(context: Context): Intent = Intent(context, HomeActivity::class.java)
}
