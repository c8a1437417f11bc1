/*
 * Keeps a local companion store in step with a remote service behind the CompanionManager
 * contract. Writes go to the remote service first, and the local store changes only when the call
 * returns ApiResult.Success, so a failed request leaves the cache as it was. Reads answer from the
 * local store when it has data and fall back to a remote fetch otherwise. Each suspend call runs
 * on Dispatchers.IO, and unwrap turns the ApiResult into a Kotlin Result.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.companion.Companion
import com.zalririx.sdk.api.domains.companion.CompanionDraft
import com.zalririx.sdk.api.services.companion.CompanionManager
import com.zalririx.sdk.api.services.companion.CompanionPassManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import com.zalririx.sdk.internal.ApiResult

internal class CompanionRepositoryImpl(
    private val localDataSource: CompanionRepository,
    private val remoteDataSource: CompanionService,
    override val passManager: CompanionPassManager
) : CompanionManager {
    override suspend fun createCompanion(draft: CompanionDraft): Result<Companion> = withContext(Dispatchers.IO) {
        return@withContext remoteDataSource.submitCompanion(draft)
            .also {
                if (it is ApiResult.Success) {
                    localDataSource.replaceCompanion(it.data)
                }
            }.unwrap()
    }

    /**
     * A cache hit returns at once without contacting the remote service, so a local entry is
     * served as stored until a later write replaces it.
     */
    override suspend fun getCompanion(id: String): Result<Companion> = withContext(Dispatchers.IO) {
        val localCompanion = localDataSource.findCompanion(id)
        if (localCompanion != null) {
            return@withContext Result.success(localCompanion)
        }
        return@withContext remoteDataSource.fetchCompanion(id)
            .also {
                if (it is ApiResult.Success) {
                    localDataSource.replaceCompanion(it.data)
                }
            }
            .unwrap()
    }

    /**
     * Exceptions thrown upstream, including any from the sync run inside onEach, are emitted as a
     * failure Result instead of reaching collectors as an exception.
     */
    override val companions: Flow<Result<Set<Companion>>>
        get() = localDataSource.getCompanions()
            .onEach {
                // An empty local cache triggers a refresh from the remote source
                if (it.isEmpty()) {
                    syncCompanions()
                }
            }
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }

    override suspend fun getCompanions(): Result<Set<Companion>> = withContext(Dispatchers.IO) {
        // first() takes only the store's current snapshot and does not wait for later updates.
        val localCompanions = localDataSource.getCompanions().first()
        return@withContext if (localCompanions.isEmpty()) {
            syncCompanions()
        } else {
            Result.success(localCompanions)
        }
    }

    override suspend fun updateCompanion(id: String, draft: CompanionDraft): Result<Companion> =
        withContext(Dispatchers.IO) {
            return@withContext remoteDataSource.updateCompanion(id, draft)
                .also {
                    if (it is ApiResult.Success) {
                        localDataSource.replaceCompanion(it.data)
                    }
                }
                .unwrap()
        }

    /**
     * The local entry is removed only after the remote delete succeeds.
     */
    override suspend fun deleteCompanion(id: String): Result<Unit> = withContext(Dispatchers.IO) {
        return@withContext remoteDataSource.deleteCompanion(id)
            .also {
                if (it is ApiResult.Success) {
                    localDataSource.removeCompanion(id)
                }
            }
            .unwrap()
    }

    /**
     * The fetched list is converted to a set, so equal entries collapse into one before the set is
     * passed to setCompanions.
     */
    private suspend fun syncCompanions(): Result<Set<Companion>> = withContext(Dispatchers.IO) {
        return@withContext remoteDataSource.fetchCompanions()
            .map { it.toSet() }
            .also {
                if (it is ApiResult.Success) {
                    localDataSource.setCompanions(it.data)
                }
            }
            .unwrap()
    }
}
