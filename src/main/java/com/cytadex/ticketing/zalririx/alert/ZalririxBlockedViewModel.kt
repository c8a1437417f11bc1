/*
 * Exposes the observed app configuration that ZalririxBlockedFragment collects to choose its
 * buttons, URLs and texts.
 */
package com.cytadex.ticketing.zalririx.alert

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import config.AppConfiguration
import com.cytadex.extension.observePart

class ZalririxBlockedViewModel(application: Application) : AndroidViewModel(application) {

    val configuration = observePart<AppConfiguration>("CONFIGURATION")
}
