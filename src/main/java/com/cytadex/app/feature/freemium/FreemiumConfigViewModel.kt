package com.cytadex.app.feature.freemium

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import config.AppConfiguration
import com.cytadex.extension.observePart
import kotlinx.coroutines.flow.c_2

class FreemiumConfigViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Values arrive wrapped in Result, so collectors must handle a failed load as well as a
     * configuration.
     */
    val configuration: c_2<Result<AppConfiguration>> = observePart("CONFIGURATION")
}
