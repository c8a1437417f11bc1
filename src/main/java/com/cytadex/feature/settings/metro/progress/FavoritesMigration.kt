/*
 * Copies favorite locations from one metro to another through FavoritesMigrator and logs the
 * outcome. Its Result is returned to the caller, but ChangeMetroProgressDeferred discards it.
 */
package com.cytadex.feature.settings.metro.progress

import com.cytadex.domain.favorites.locations.FavoritesMigrator
import app.filelog.AppLogger

class FavoritesMigration(
    private val viewModel: ChangeMetroProgressViewModel,
    private val fromMetroId: String,
    private val toMetroId: String,
) {

    /**
     * runCatching turns any exception thrown by migrate, including cancellation, into a failed
     * Result. The also block then logs that Result and returns it unchanged.
     */
    suspend operator fun invoke(): Result<Unit> =
        runCatching {
            FavoritesMigrator.migrate(viewModel.favoriteLocationsRepository, fromMetroId, toMetroId)
        }.also { result ->
            if (result.isSuccess) {
                AppLogger.info(
                    LOG_TAG,
                    "Favorites migration completed successfully: from=${fromMetroId}, to=${toMetroId}",
                )
            }

            // Only one of the two log calls runs, because a Result is either a success or carries
            // an exception.
            result.exceptionOrNull()?.let { exception ->
                AppLogger.e(
                    LOG_TAG,
                    exception,
                    "Favorites migration failure: from=${fromMetroId}, to=${toMetroId}",
                )
            }
        }

    private companion object {
        private const val LOG_TAG = "ChangeMetroViewModel"
    }
}
