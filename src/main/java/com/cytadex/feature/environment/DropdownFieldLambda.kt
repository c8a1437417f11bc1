package com.cytadex.feature.environment

import app.braze.bridge.SwitchedFunction1
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.google.maps.android.compose.n1_2
import com.google.maps.android.compose.p1_2
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanUiState
import ld0.ComposeContent
import tripplan.actions.TripPlanScreenKt
import r40.ItineraryMapController
import functiontypes.Function3

// Mode 0 draws the dropdown field content; mode 1 draws the trip plan content with padding.
class DropdownFieldLambda : Function3 {
    @JvmField
    val mode: Int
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

    /**
     * In this form `$options` holds the dropdown items and both MutableState holders are shared with the
     * caller.
     */
    constructor(`$state`: MutableState<Any?>, `$label`: String, `$expanded`: MutableState<Any?>, `$hint`: String, `$options`: ComposeContent) {
        this.mode = 0
        this.`$state` = `$state`
        this.`$label` = `$label`
        this.`$expanded` = `$expanded`
        this.`$hint` = `$hint`
        this.`$options` = `$options`
    }

    /**
     * In this form the fields are reused for other types: `$expanded` holds the selection,
     * `$label` the map controller and `$hint` the event callback.
     */
    constructor(
        uiState: TripPlanUiState,
        selection: TripPlanModel.Selection,
        mapController: ItineraryMapController,
        onEvent: (Any?) -> Any?,
        content: Function3
    ) {
        this.mode = 1
        this.`$state` = uiState
        this.`$expanded` = selection
        this.`$label` = mapController
        this.`$hint` = onEvent
        this.`$options` = content
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0 -> {
                val state = `$state` as MutableState<Any?>
                val label = `$label` as String
                val expanded = `$expanded` as MutableState<Any?>
                val hint = `$hint` as String
                val options = `$options` as ComposeContent
                val scope = p1 as ExposedDropdownMenuBoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The scope bits are merged in only when the caller left bits 1–2 unset; scope
                // then adds 4, otherwise 2.
                val dirty = if (changed and 6 == 0) {
                    changed or (if (if (changed and 8 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2)
                } else {
                    changed
                }
                // 0x13 is 19, so the test is false only when those bits read exactly 18, as for
                // dirty 18 or 50; in that case the else branch calls composer.D() instead of
                // drawing.
                if (composer.shouldExecute(dirty and 1, dirty and 0x13 != 18)) {
                    val value: Any? = state.getValue()
                    // A null state value is shown as the text "null".
                    val text = value.toString()
                    val modifier = o0_2.c(scope.d(), 1.0f)
                    var onValueChange = composer.rememberedValue()
                    val empty = Composer.Empty
                    // Each callback is built only when the slot reads back as the empty marker, so
                    // one instance is kept across recompositions.
                    if (onValueChange == empty) {
                        onValueChange = n1_2(8)
                        composer.updateRememberedValue(onValueChange)
                    }
                    OutlinedTextFieldKt.a(
                        text, onValueChange as (Any?) -> Any?, modifier, false, true, null,
                        androidx.compose.runtime.internal.a_2.b(-262325051, LabelTextLambda(label, 0), composer), null, null,
                        androidx.compose.runtime.internal.a_2.b(1128759458, TrailingIconLambda(expanded, 0), composer), null, null,
                        androidx.compose.runtime.internal.a_2.b(-1591373230, p1_2(hint, 3), composer), false, null,
                        null, null, false, 0, 0, null, null, null, composer, 806903856, 384, 0, 8383912
                    )
                    val isExpanded = expanded.getValue() as Boolean
                    var onDismissRequest = composer.rememberedValue()
                    if (onDismissRequest == empty) {
                        onDismissRequest = SwitchedFunction1(expanded, 13)
                        composer.updateRememberedValue(onDismissRequest)
                    }
                    // The scope bits are shifted into the next slot: for dirty 4, (4 shl 3) and
                    // 0x70 is 32, and the final value is 38.
                    scope.a(
                        isExpanded, onDismissRequest as () -> Any?, null, null, false, null, 0L, 0.0f, 0.0f, null,
                        androidx.compose.runtime.internal.a_2.b(165660521, DropdownMenuItemsLambda(options, state, expanded), composer), composer, 48,
                        6 or (dirty shl 3 and 0x70), 1020
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The cast requires uiState to be TripPlanUiState.Content; any other state throws
                // ClassCastException.
                val uiState = `$state` as TripPlanUiState
                val selection = `$expanded` as TripPlanModel.Selection
                val mapController = `$label` as ItineraryMapController
                @Suppress("UNCHECKED_CAST")
                val onEvent = `$hint` as (Any?) -> Any?
                val content = `$options` as Function3
                val contentPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var changed = p3 as Int
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, changed and 0x13 != 18)) {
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
    }
}
