package com.cytadex.feature.environment

import app.braze.bridge.MutableStateLambda
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material3.ExposedDropdownMenu_androidKt
import androidx.compose.material3.ScaffoldKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.k2_2
import androidx.compose.runtime.p1_2
import androidx.compose.ui.Modifier
import ld0.ComposeContent

fun ExposedDropdownField(
    state: MutableState<Any?>,
    options: ComposeContent,
    label: String,
    hint: String,
    parentComposer: Composer,
    changed: Int
) {
    val composer = parentComposer.startRestartGroup(-1608372075)
    // Only state adds bits here, 32 or 16; options, label and hint never add any bits.
    val dirty = changed or if (composer.changed(state)) 32 else 16
    // 0x2491 is 9361; the test is false only when those bits equal 9360.
    if (composer.shouldExecute(dirty and 1, dirty and 0x2491 != 9360)) {
        var remembered = composer.rememberedValue()
        val empty = Composer.Empty
        if (remembered == empty) {
            // Expanded starts as false and is kept in the slot, so open/closed survives
            // recomposition.
            remembered = k2_2.e(false)
            composer.updateRememberedValue(remembered)
        }
        val expanded = remembered as MutableState<Any?>
        val modifier = o0_2.c(Modifier, 1.0f)
        val isExpanded = expanded.getValue() as Boolean
        var onExpandedChange = composer.rememberedValue()
        if (onExpandedChange == empty) {
            onExpandedChange = MutableStateLambda(expanded, 4)
            composer.updateRememberedValue(onExpandedChange)
        }
        ExposedDropdownMenu_androidKt.a(
            isExpanded,
            onExpandedChange as (Any?) -> Any?,
            modifier,
            androidx.compose.runtime.internal.a_2.b(-1887748181, DropdownFieldLambda(state, label, expanded, hint, options), composer),
            composer,
            3504,
            0
        )
    } else {
        composer.skipToGroupEnd()
    }
    val restartScope: p1_2? = composer.endRestartGroup()
    if (restartScope != null) {
        // The restart callback calls this function again with the same arguments and the original
        // changed value.
        restartScope.d = { restartComposer, _ -> ExposedDropdownField(state, options, label, hint, restartComposer as Composer, changed) }
    }
}

fun EnvironmentScaffold(
    showButton: Boolean,
    onUiEvent: (EnvironmentUiEvent) -> Unit,
    parentComposer: Composer,
    changed: Int
) {
    val composer = parentComposer.startRestartGroup(-1732508023)
    // showButton sets 4 or 2 and onUiEvent sets 32 or 16; with changed 0 and neither flagged,
    // dirty is 18, and 18 and 19 equals 18.
    val dirty = (if (composer.changed(showButton)) 4 else 2) or changed or (if (composer.changedInstance(onUiEvent)) 32 else 16)
    if (composer.shouldExecute(dirty and 1, dirty and 0x13 != 18)) {
        val content: ComposableLambda =
            androidx.compose.runtime.internal.a_2.b(1963341592, EnvironmentScreenContent(showButton, onUiEvent), composer)
        ScaffoldKt.a(
            null,
            EnvironmentComposables.topBar,
            null,
            null,
            null,
            0,
            0L,
            0L,
            null,
            content,
            composer,
            805306416,
            0x1fd
        )
    } else {
        composer.skipToGroupEnd()
    }
    val restartScope: p1_2? = composer.endRestartGroup()
    if (restartScope != null) {
        // The restart callback is EnvironmentLambda mode 0, which calls this scaffold again.
        restartScope.d = EnvironmentLambda(showButton, onUiEvent, changed)
    }
}
