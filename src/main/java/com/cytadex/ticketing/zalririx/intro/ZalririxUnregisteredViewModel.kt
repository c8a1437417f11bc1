package com.cytadex.ticketing.zalririx.intro

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.extension.observePart
import config.AppConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * Each emission is a Result, so a failed configuration load reaches collectors as a value they
 * must handle.
 */
class ZalririxUnregisteredViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Flow of the app configuration, which decides whether the continue button is shown.
     */
    val configurationFlow: Flow<kotlin.Result<AppConfiguration>> =
        observePart("CONFIGURATION")
}
