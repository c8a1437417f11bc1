/*
 * Loads TransitLine entities for a list of ids off the main thread and publishes them as a Result
 * through LiveData. setLineIds launches in viewModelScope, fetchLines runs on Dispatchers.IO, and
 * any Throwable it throws becomes a failure instead of escaping.
 */
package com.cytadex.app.actions.notifications

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.MetroContext
import util.Preconditions2 as Preconditions
import com.cytadex.extension.getRequestContext
import com.cytadex.metroentities.MetroEntitiesLoader2
import com.cytadex.metroentities.MetroEntityIds
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Async loading of transit lines.
 */
class TripNotificationsChooserViewModel(application: Application) : AndroidViewModel(application) {

    private val result = MutableLiveData<Result<List<TransitLine>>>()

    val lines: LiveData<Result<List<TransitLine>>>
        get() = result

    fun setLineIds(lineIds: List<ServerId>) {
        viewModelScope.launch {
            val result = try {
                // withContext switches to IO only for the fetch; the code after it resumes in
                // viewModelScope's main dispatcher.
                Result.success(withContext(Dispatchers.IO) {
                    fetchLines(this, lineIds)
                })
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Setting value is allowed here because this line runs back on the main thread.
            this@TripNotificationsChooserViewModel.result.value = result
        }
    }

    private suspend fun fetchLines(coroutineScope: CoroutineScope, lineIds: List<ServerId>): List<TransitLine> {
        val context = getApplication<Application>().getRequestContext()
        // The tag handed to the loader is the simple class name of the IO coroutine scope.
        val tag = coroutineScope.javaClass.simpleName
        val metroContext = MetroContext.get(context.androidContext)
        val metroCache = metroContext.metroInfo

        val idsMap = MetroEntityIds()
        Preconditions.checkNotNull(metroCache, "metroInfo")
        idsMap.addAll(MetroEntityType.TRANSIT_LINE, lineIds)
        val entityIndex = MetroEntitiesLoader2.fetch(context, tag, metroCache, idsMap, true)

        // The output keeps the order of lineIds and drops ids that the index lacks: for ids A, B,
        // C with only A and C loaded, the result is A, C.
        return ArrayList<TransitLine>().apply {
            for (id in lineIds) {
                val line = entityIndex.lines[id]
                if (line != null) {
                    add(line)
                }
            }
        }
    }
}
