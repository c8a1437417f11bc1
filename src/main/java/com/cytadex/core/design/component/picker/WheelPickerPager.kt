package com.cytadex.core.design.component.picker

import androidx.compose.foundation.ProgressSemanticsKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.pager.PagerKt
import androidx.compose.foundation.pager.v_2
import androidx.compose.runtime.g0_2
import androidx.compose.runtime.i_2
import androidx.compose.ui.semantics.p_2
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.f0_2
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
    state: v_2,
    modifier: androidx.compose.ui.g_2?,
    contentDescription: androidx.compose.ui.text.a_2?,
    composer: i_2,
    changed: Int,
) {
    val restartComposer = composer.g(653126441)
    // Each parameter contributes its own pair of bits: 4/2 for values, 32/16 for state, 256/128
    // for modifier, 2048/1024 for contentDescription.
    val dirty = changed or
        (if (restartComposer.y(values)) 4 else 2) or
        (if (restartComposer.K(state)) 32 else 16) or
        (if (restartComposer.K(modifier)) 256 else 128) or
        (if (restartComposer.K(contentDescription)) 2048 else 1024)
    // When the masked bits equal 1170, every parameter reported its lower bit. The second argument
    // is then false and the body may be skipped, which goes to D().
    if (restartComposer.o(dirty and 1, (dirty and 0x493) != 1170)) {
        // This single value sets the whole layout. Pager height is 3 × 50 = 150, the divider
        // offsets are 50 and 100, and each row is padded by 50.
        val indicatorHeight = 50f
        val indicatorColor = (restartComposer.M(CytadexColorsKt.LocalCytadexColors) as CytadexColors).divider
        // The coroutine scope is created once and kept in the composer, so the scroll action
        // always gets the same scope.
        var coroutineScope = restartComposer.w()
        val empty = i_2.a_2.a
        if (coroutineScope === empty) {
            coroutineScope = g0_2.f(EmptyCoroutineContext, restartComposer)
            restartComposer.p(coroutineScope)
        }
        val semantics = p_2.b(
            modifier,
            false,
            PickerListBuilder(0, values, contentDescription, state, coroutineScope as f0_2)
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
        val colorChanged = restartComposer.d(indicatorColor)
        var indicatorDrawer = restartComposer.w()
        if (colorChanged || indicatorDrawer === empty) {
            indicatorDrawer = PickerIndicatorDrawer(indicatorColor, indicatorHeight)
            restartComposer.p(indicatorDrawer)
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
        restartComposer.D()
    }
    val scopeUpdate = restartComposer.W()
    if (scopeUpdate != null) {
        // The restart gets the original changed flags, not dirty, so the comparisons run again on
        // restart.
        scopeUpdate.d = PickerRestartLambda(values, state, modifier, contentDescription, changed, 0)
    }
}
