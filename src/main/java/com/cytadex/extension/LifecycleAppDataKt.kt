package com.cytadex.extension

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.observePart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Dispatchers
import util.Resource

/**
 * Returns the [AppDataManager] associated with the given [Application].
 *
 * @return The [AppDataManager] instance.
 */
val AndroidViewModel.appDataManager: AppDataManager
  get() = ActivityExtensions.getAppDataManager(getApplication())

/**
 * Observes changes to a specific data part managed by the [AppDataManager]. Unlike the
 * version that returns a [LiveData], be aware that this method does not offer built-in support
 * for processing events in the main thread. If you intend to interact with the UI or other components
 * that should be managed on the main thread, you must ensure to do this explicitly, typically by using
 * `Dispatchers.Main` in your coroutine scope or other appropriate mechanisms.
 *
 * @param partId The unique identifier of the data part to observe.
 * @return A [Flow] emitting updates to the specific data part.
 */
fun <T> AndroidViewModel.observePart(partId: String): Flow<Result<T>> {
  // flowOn moves only the upstream work to Dispatchers.Default; collectors still receive values in their own
  // context, hence the main-thread warning above.
  return appDataManager.observePart<T>(partId).flowOn(Dispatchers.Default)
}

/**
 * Observes changes to a specific data part managed by the [AppDataManager].
 *
 * This method provides a [LiveData] stream that emits updates to the specified data part.
 * It is intended for observation of data on the main thread, making it suitable for UI updates.
 *
 * @param partId The unique identifier of the data part to observe.
 * @return A [LiveData] stream emitting updates to the specific data part.
 */
fun AndroidViewModel.observePartResult(partId: String): LiveData<*> {
  // asDataResult sits after flowOn, so it runs in the LiveData's collecting context rather than
  // Dispatchers.Default; collection begins once the LiveData has an active observer.
  return appDataManager.observePart<Any?>(partId).flowOn(Dispatchers.Default).asDataResult().asLiveData()
}

/** Each result as a [Resource]: its value when it succeeded, else its error. */
private fun <T> Flow<Result<T>>.asDataResult(): Flow<Resource<T>> = map { result ->
  result.fold({ Resource<T>(it) }, { Resource<T>(it as? Exception ?: Exception(it)) })
}
