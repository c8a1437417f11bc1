/*
 * Turns a list of line group ids into display items off the main thread and exposes them as
 * LiveData. setLineGroupIds launches a coroutine in viewModelScope, and loadLineGroupItems does
 * the work on the IO dispatcher. That work resolves the current metro's data access layer, fetches
 * the line groups, optional service alerts and user favorites, and joins them per id. Any failure
 * is logged and reported, and an empty list is published so observers still get a value.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.network.model.ServerId
import crash.CrashReporter
import dal.MetroDal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import logging.Logger
import app.base.MetroContext
import com.cytadex.commons.appdata.getAppData
import com.cytadex.dordenex.dordeNexManager
import com.cytadex.extension.appDataManager
import com.cytadex.home.lines.search.SearchLineItem

class LinesSuggestionsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only from viewModelScope, which runs on the main thread, so assigning value directly
     * is allowed.
     */
    private val _lineGroupItems = MutableLiveData<List<LineGroupItem>>()
    val lineGroupItems: LiveData<List<LineGroupItem>> = _lineGroupItems

    /**
     * Each call launches its own coroutine, so overlapping calls may complete in any order and the
     * last to finish sets the value.
     */
    fun setLineGroupIds(lineGroupIds: List<ServerId>) {
        viewModelScope.launch { _lineGroupItems.value = loadLineGroupItems(lineGroupIds).getOrElse { throwable ->
            Logger.e(TAG, throwable, "Failed to load line group items")
            CrashReporter.getInstance().log(ApplicationBugException("Failed to load line group items", throwable))
            emptyList()
        } }
    }

    /**
     * withContext moves the database and task waiting onto IO, and runCatching turns any exception
     * into a failed Result.
     */
    private suspend fun loadLineGroupItems(lineGroupIds: List<ServerId>): Result<List<LineGroupItem>> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val application = getApplication<CytadexAppApplication>()
                val metroId = application.appDataManager.getAppData<MetroContext>("METRO_CONTEXT").metroInfo
                // Only read for the debug log below; loading goes ahead whether or not the data is
                // loaded.
                val searchLineDataLoaded = application.appDataManager.isLoaded("SEARCH_LINE_DATA")
                Logger.d(TAG, "Search line data (metroId=%s, metroRevision=%s) is loaded: %s", metroId.metroId, metroId.metroRevision, searchLineDataLoaded)

                val appContext = application.appContext
                // If the context returns another type, the cast throws and the outer runCatching
                // reports it as a failure.
                val dal = appContext.getMetroDal(metroId.metroId, metroId.metroRevision) as MetroDal
                val lineGroupsById = dal.lineGroupDal().getByIds(application, lineGroupIds)
                val serviceAlertManager = application.appContext.dordeNexManager

                // Service alerts are optional: an empty map is used when they can't be loaded
                val serviceStatusByLineGroupId = runCatching {
                    // The continuation builds a map from line group id to alert category on the
                    // computation executor; with associate, a repeated line group id keeps the
                    // last alert's category. await suspends until the task finishes.
                    serviceAlertManager.getLineGroupDordeNex(false)
                        .onSuccessTask(CytadexExecutors.COMPUTATION, SuccessContinuation { alerts ->
                            Tasks.forResult(alerts.associate { alert -> alert.lineGroupId to alert.category })
                        })
                        .await()
                }.getOrNull() ?: emptyMap()
                // With no user account, userFavorites is null and every item is marked not
                // favorite.
                val userAccount = application.appDataManager.findPart("USER_ACCOUNT", false) as UserAccountManager?
                val userFavorites = userAccount?.favoritesProvider

                // Follows the order of the given ids, not the map's, and skips ids with no line
                // group: ids [A, B, C] with only A and C found give items A then C. Repeated ids
                // give repeated items.
                return@runCatching lineGroupIds
                    .asSequence()
                    .mapNotNull { lineGroupsById[it] }
                    .map { lineGroup -> LineGroupItem(SearchLineItem.of(application, lineGroup), serviceStatusByLineGroupId[lineGroup.serverId], userFavorites?.isFavoriteLine(lineGroup.serverId) ?: false) }
                    .toList()
            }.onFailure { throwable ->
                Logger.w(TAG, throwable, "Failed to create line group items")
            }
        }
    }

    companion object {
        private const val TAG = "LinesSuggestionsViewModel"
    }
}
