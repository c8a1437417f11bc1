/*
 * Gives consent screens a flow of AppConfiguration, each item wrapped in a Result, taken from the
 * part named CONFIGURATION via observePart.
 */
package com.cytadex.app.cmp.cytadex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.extension.observePart
import config.AppConfiguration
import kotlinx.coroutines.flow.Flow

class ConsentConfigViewModel(application: Application) : AndroidViewModel(application) {
    val configuration: Flow<Result<AppConfiguration>> =
        observePart("CONFIGURATION")
}
