package com.cytadex.braze

import android.app.Application
import android.preference.PreferenceManager

/** Braze's start work off the main thread: applies the stored verbose logging setting. */
class BrazeInitTask(private val application: Application) : Runnable {
    override fun run() {
        @Suppress("DEPRECATION")
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        BrazeManager.setVerboseLogging(BrazeManager.loggingEnabledSetting.get(preferences))
    }
}
