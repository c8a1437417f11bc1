/*
 * Switches the user's metro and, when an old metro id is given, starts moving favorites from it to
 * the new metro in the view model's scope.
 */
package com.cytadex.feature.settings.metro.progress

import kotlinx.coroutines.async

class ChangeMetroProgressDeferred(
    private val viewModel: ChangeMetroProgressViewModel,
    private val targetMetroId: String,
    private val deprecatedMetroId: String?,
) {
    suspend operator fun invoke(): Result<Unit> =
        runCatching {
            viewModel.userRepository.changeMetro(targetMetroId)

            // The migration is started but never awaited, so the Result reflects only changeMetro;
            // FavoritesMigration catches its own failures.
            deprecatedMetroId?.let { deprecatedMetro ->
                viewModel.scope.async {
                    FavoritesMigration(viewModel, deprecatedMetro, targetMetroId)()
                }
            }
        }
}
