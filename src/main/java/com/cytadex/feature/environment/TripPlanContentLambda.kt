/*
 * Wraps a trip plan content call in the three-argument form through which a scaffold passes its
 * padding. The constructor stores five screen inputs, and invoke casts them back. invoke then
 * reads the padding, composer and change bits from its arguments, and either draws TripPlanContent
 * or skips the group.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.environment

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanUiState
import tripplan.actions.TripPlanScreenKt
import r40.ItineraryMapController
import functiontypes.Function3

// Draws the trip plan content with the scaffold's padding (the second form of the merged
// DropdownFieldLambda, moved here as it is).
class TripPlanContentLambda : Function3 {
    @JvmField
    val `$state`: Any
    @JvmField
    val `$label`: Any
    @JvmField
    val `$expanded`: Any
    @JvmField
    val `$hint`: Any
    @JvmField
    val `$options`: Any

    constructor(
        uiState: TripPlanUiState,
        selection: TripPlanModel.Selection,
        mapController: ItineraryMapController,
        onEvent: (Any?) -> Any?,
        content: Function3
    ) {
        // The field names do not match their contents: $expanded holds the selection and $label
        // the map controller. invoke reads them back in the same pairing.
        this.`$state` = uiState
        this.`$expanded` = selection
        this.`$label` = mapController
        this.`$hint` = onEvent
        this.`$options` = content
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                val uiState = `$state` as TripPlanUiState
                val selection = `$expanded` as TripPlanModel.Selection
                val mapController = `$label` as ItineraryMapController
                @Suppress("UNCHECKED_CAST")
                val onEvent = `$hint` as (Any?) -> Any?
                val content = `$options` as Function3
                val contentPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                // When the caller gives no change bits for the padding, composer.changed decides
                // them. The result is 4 if the padding differs from the last composition, else 2.
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                // The first argument is false only when (changed & 0x13) is 18. For example,
                // 2|0x10 = 18 gives false, while 4 gives true.
                if (composer.shouldExecute(changed and 0x13 != 18, changed and 1)) {
                    // Any state other than TripPlanUiState.Content throws ClassCastException here.
                    TripPlanScreenKt.TripPlanContent(
                        uiState as TripPlanUiState.Content, selection, mapController, onEvent, content,
                        PaddingKt.e(Modifier, contentPadding), composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
    }
}
