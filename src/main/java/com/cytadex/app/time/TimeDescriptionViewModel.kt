/*
 * Exposes the app configuration to the time description dialog as a flow of results.
 */
package com.cytadex.app.time

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cytadex.extension.observePart
import config.AppConfiguration
import kotlin.Result
import kotlinx.coroutines.flow.Flow

/** A view model for [TimeDescriptionBottomSheetDialogFragment]. */
class TimeDescriptionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Failures arrive as Result values, not thrown errors.
     */
    val configuration: Flow<Result<AppConfiguration>> = observePart("CONFIGURATION")
}
