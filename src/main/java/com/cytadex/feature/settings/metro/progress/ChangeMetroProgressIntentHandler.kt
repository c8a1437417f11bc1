/*
 * Drives the progress screen's state machine for one metro change request. It reads the metro
 * catalog and the user's current metro once, then writes Finished, Confirmation, or InProgress
 * followed by Failure or Completed and Finished to the view model's mutable UI state. The actual
 * change runs in ChangeMetroProgressDeferred.
 */
package com.cytadex.feature.settings.metro.progress

import com.cytadex.data.gtfs.metroareas.findArea
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

class ChangeMetroProgressIntentHandler(
    private val viewModel: ChangeMetroProgressViewModel,
    private val intent: ChangeMetroProgressIntent,
) {
    suspend operator fun invoke() {

        val catalog = viewModel.metroAreasRepository.getMetroAreas().first()
        val toArea = catalog?.findArea(intent.targetMetroId)
        val currentMetroId = viewModel.userRepository.user.first()?.currentMetroAreaId

        // Asking for the metro the user is already on finishes at once with a null id, the same
        // outcome as a cancelled request. A null current metro never matches here, because
        // targetMetroId is non-null.
        if (currentMetroId == intent.targetMetroId) {
            viewModel.mutableUiState.value = ChangeMetroProgressState.Finished(null)
            return
        }

        // fromArea stays null when the user has no current metro or the catalog's first value was
        // null.
        val fromArea = if (currentMetroId != null && catalog != null)
            catalog.findArea(currentMetroId) else null

        // The handler stops here and does not change the metro; a confirmed change comes back as
        // ConfirmChange, whose intent has isConfirmationRequired set to false.
        if (intent.isConfirmationRequired == true) {
            viewModel.mutableUiState.value =
                ChangeMetroProgressState.Confirmation(fromMetroArea = fromArea, toMetroAreaId = intent.targetMetroId, toMetroArea = toArea)
            return
        }

        viewModel.mutableUiState.value =
            ChangeMetroProgressState.InProgress(fromMetroArea = fromArea, toMetroAreaId = intent.targetMetroId, toMetroArea = toArea)

        val deferred = viewModel.scope.async {
            ChangeMetroProgressDeferred(viewModel, intent.targetMetroId, intent.deprecatedMetroId)()
        }
        // The change already runs in parallel, so InProgress stays visible for at least two
        // seconds. For example, a 500 ms change still waits 2 s, while a 3 s change waits 3 s.
        delay(2_000)
        val result = deferred.await()
        if (result.isFailure) {
            viewModel.mutableUiState.value =
                ChangeMetroProgressState.Failure(fromMetroArea = fromArea, toMetroAreaId = intent.targetMetroId, toMetroArea = toArea)
            return
        }

        // Completed is shown for one second before Finished carries the new id.
        viewModel.mutableUiState.value = ChangeMetroProgressState.Completed(intent.targetMetroId, newMetroArea = toArea)
        delay(1_000)
        viewModel.mutableUiState.value = ChangeMetroProgressState.Finished(intent.targetMetroId)
    }
}
