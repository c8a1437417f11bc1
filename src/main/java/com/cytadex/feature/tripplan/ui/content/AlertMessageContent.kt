@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.tripplan.ui.content

import events.TripPlanUiEvent as EventFactory
import alert.AlertMessageScope
import androidx.compose.runtime.Composer
import com.cytadex.feature.tripplan.model.TripPlanState2

/**
 * Button slot for the error alert. TripPlanResultsScreen builds it only when the error has both
 * actionText and actionData.
 */
class AlertMessageContent(
    @JvmField val onUiEvent: (EventFactory) -> Unit,
    @JvmField val uiState: TripPlanState2.Error,
) : (AlertMessageScope, Composer, Int) -> Unit {
    override fun invoke(scope: AlertMessageScope, composer: Composer, changed: Int) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or if (if ((dirty and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
        }
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val onUiEvent = onUiEvent
            val uiState = uiState
            val invalid = composer.changed(onUiEvent) or composer.changed(uiState)
            var onClick = composer.rememberedValue()
            // The stored click handler is reused unless onUiEvent or uiState is flagged as
            // invalid, or no value was stored yet.
            if (invalid || onClick === Composer.Empty) {
                onClick = androidx.room.coroutines.b_2(3, onUiEvent, uiState)
                composer.updateRememberedValue(onClick)
            }
            val label = androidx.compose.runtime.internal.a_2.b(-1517837316, PagerOrButtonContent(uiState, 0), composer)
            @Suppress("UNCHECKED_CAST")
            scope.PositiveButton(onClick as () -> Unit, null, null, label, composer, 0xc00 or ((dirty shl 12) and 0xe000))
        } else {
            composer.skipToGroupEnd()
        }
    }
}
