/*
 * Exposes the app configuration to the freemium screens as a flow of results, observed from the
 * app data manager under one part key.
 */
package com.cytadex.app.feature.freemium

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import config.AppConfiguration
import com.cytadex.commons.appdata.observePart
import com.cytadex.extension.appDataManager
import kotlinx.coroutines.flow.Flow as c_2

class FreemiumConfigViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each emission is a Result, so collectors must handle the failure case before reading the
     * configuration.
     */
    val configuration: c_2<Result<AppConfiguration>> = application.appDataManager.observePart("CONFIGURATION")
}
