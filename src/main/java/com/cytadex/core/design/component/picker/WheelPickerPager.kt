package com.cytadex.core.design.component.picker

import androidx.compose.foundation.ProgressSemanticsKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.g0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.p_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import app.theme.CytadexColors
import app.theme.CytadexColorsKt

/**
 * Wheel picker: wraps [VerticalPager] with divider lines around the selected row,
 * and side rows with reduced alpha.
 *
 * @param values list of item labels to display
 * @param state state for the vertical pager
 * @param modifier modifier for the root pager layout
 * @param contentDescription optional text exposed to accessibility services
 */
fun WheelPickerPager(
    values: ArrayList<String>,
    state: PagerState,
    modifier: androidx.compose.ui.Modifier?,
    contentDescription: androidx.compose.ui.text.AnnotatedString?,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.startRestartGroup(653126441)
    // Each parameter contributes its own pair of bits: 4/2 for values, 32/16 for state, 256/128
    // for modifier, 2048/1024 for contentDescription.
    val dirty = changed or
        (if (restartComposer.changedInstance(values)) 4 else 2) or
        (if (restartComposer.changed(state)) 32 else 16) or
        (if (restartComposer.changed(modifier)) 256 else 128) or
        (if (restartComposer.changed(contentDescription)) 2048 else 1024)
    // When the masked bits equal 1170, every parameter reported its lower bit. The second argument
    // is then false and the body may be skipped, which goes to D().
    if (restartComposer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
        // This single value sets the whole layout. Pager height is 3 × 50 = 150, the divider
        // offsets are 50 and 100, and each row is padded by 50.
        val indicatorHeight = 50f
        val indicatorColor = (restartComposer.consume(CytadexColorsKt.LocalCytadexColors) as CytadexColors).divider
        // The coroutine scope is created once and kept in the composer, so the scroll action
        // always gets the same scope.
        var coroutineScope = restartComposer.rememberedValue()
        val empty = Composer.Empty
        if (coroutineScope === empty) {
            coroutineScope = g0_2.f(EmptyCoroutineContext, restartComposer)
            restartComposer.updateRememberedValue(coroutineScope)
        }
        val semantics = p_2.b(
            modifier,
            false,
            PickerListBuilder(0, values, contentDescription, state, coroutineScope as CoroutineScope)
        )
        // Progress semantics report the page plus its offset fraction, out of values.size steps.
        val currentPage = (state.u.getValue() as Number).toInt().toFloat()
        val currentPageOffsetFraction = state.l()
        val progressSemantics = ProgressSemanticsKt.b(
            semantics,
            currentPage,
            ya0.b_2(currentPageOffsetFraction),
            values.size
        )
        // The drawer is rebuilt only when the divider color changes. Otherwise the stored instance
        // is reused.
        val colorChanged = restartComposer.changed(indicatorColor)
        var indicatorDrawer = restartComposer.rememberedValue()
        if (colorChanged || indicatorDrawer === empty) {
            indicatorDrawer = PickerIndicatorDrawer(indicatorColor, indicatorHeight)
            restartComposer.updateRememberedValue(indicatorDrawer)
        }
        PagerKt.b(
            state,
            o0_2.c(
                o0_2.d(
                    androidx.compose.ui.draw.h_2.a(progressSemantics, indicatorDrawer as Function1<*, *>),
                    3 * indicatorHeight
                ),
                0.6f
            ),
            PaddingKt.a(0.0f, indicatorHeight, 1),
            null,
            0,
            0.0f,
            null,
            null,
            false,
            false,
            null,
            null,
            null,
            null,
            androidx.compose.runtime.internal.a_2.b(
                1373226584,
                PickerItemContent(values, state, indicatorHeight),
                restartComposer
            ),
            restartComposer,
            ((dirty shr 3) and 0xe) or 0x180,
            24576,
            16376
        )
    } else {
        restartComposer.skipToGroupEnd()
    }
    val scopeUpdate = restartComposer.endRestartGroup()
    if (scopeUpdate != null) {
        // The restart gets the original changed flags, not dirty, so the comparisons run again on
        // restart.
        scopeUpdate.d = PickerRestartLambda(values, state, modifier, contentDescription, changed, 0)
    }
}
