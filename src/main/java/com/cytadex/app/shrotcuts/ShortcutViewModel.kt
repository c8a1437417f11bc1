/*
 * Exposes the app configuration and UI configuration as Flows of Result, obtained from observePart
 * with the keys shown, for the shortcut sheet to collect.
 */
package com.cytadex.app.shrotcuts

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.app.UiConfiguration
import com.cytadex.extension.observePart
import config.AppConfiguration
import kotlinx.coroutines.flow.Flow

class ShortcutViewModel(application: Application) : AndroidViewModel(application) {
    val configuration: Flow<Result<AppConfiguration>> = observePart("CONFIGURATION")
    val uiConfiguration: Flow<Result<UiConfiguration>> = observePart("UI_CONFIGURATION")
}
