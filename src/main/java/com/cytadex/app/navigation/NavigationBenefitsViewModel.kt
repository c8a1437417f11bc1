/*
 * Loads the user context and configuration app data parts once, on the IO dispatcher, and shares
 * the result with collectors. Any failure is logged and reported, and the flow then ends without
 * emitting.
 */
package com.cytadex.app.navigation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.commons.appdata.AppDataParts
import com.cytadex.commons.appdata.awaitAppDataParts
import com.cytadex.extension.appDataManager
import logging.Logger
import crash.CrashReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn

class NavigationBenefitsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * With replay 1, a collector that arrives later, such as a recreated view, gets the cached
     * parts at once. WhileSubscribed(5000) keeps the upstream alive for five seconds after the
     * last collector leaves, so a quick resubscribe does not load the data again.
     */
    val requiredData: SharedFlow<AppDataParts> = flow {
        emit(
            appDataManager.awaitAppDataParts(
                setOf(
                    "USER_CONTEXT",
                    "CONFIGURATION",
                )
            )
        )
    }.flowOn(Dispatchers.IO).catch {
        Logger.i("NavigationBenefitsViewModel", it, "failed to load required data.")
        CrashReporter.get().logException(it)
    }.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 1
    )
}
