package com.cytadex.core.design.component.picker

import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.p_2
import androidx.compose.ui.text.TextStyle
import androidx.room.j0_2
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import app.theme.CytadexTypography
import theme.MoovitTypographyKt
import androidx.compose.ui.Modifier

/**
 * Item content for the wheel picker: the selected row is drawn at full alpha, the other rows at half alpha.
 */
class PickerItemContent(
    val items: ArrayList<String>,
    val pagerState: PagerState,
    val itemPadding: Float
) : sa0.o_2<androidx.compose.foundation.pager.o_2, Int, Composer, Int, Unit> {

    override fun invoke(scope: androidx.compose.foundation.pager.o_2, page: Int, composer: Composer, changed: Int) {
        // page must be a valid index into items, otherwise this throws.
        val item = items[page]
        // Only the row whose page equals pagerState.i() is drawn fully opaque. Every other row
        // uses 0.5, whatever its distance.
        val alpha = if (page == pagerState.i()) 1.0f else 0.5f

        // The semantics block is built on the first composition and stored in the composer. Later
        // recompositions get the same instance back instead of a new one.
        var semanticsBlock = composer.rememberedValue()
        if (semanticsBlock === Composer.Empty) {
            semanticsBlock = j0_2(6)
            composer.updateRememberedValue(semanticsBlock)
        }

        // Alpha is applied last, on top of the semantics, padding and sizing, so it covers the
        // whole row.
        val modifier = androidx.compose.ui.draw.a_2.a(
            o0_2.q(
                o0_2.d(
                    p_2.a(Modifier, semanticsBlock as Function1<*, *>),
                    itemPadding
                ).l(o0_2.c),
                null,
                3
            ),
            alpha
        )
        val style: TextStyle = (composer.consume(MoovitTypographyKt.LocalCytadexTypography) as CytadexTypography).body

        TextKt.b(
            item,
            modifier,
            CytadexColorsKt.surfaceColor(composer.consume(CytadexColorsKt.LocalCytadexColors) as CytadexColors, composer),
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            style,
            composer,
            0,
            0,
            65528
        )
    }
}
