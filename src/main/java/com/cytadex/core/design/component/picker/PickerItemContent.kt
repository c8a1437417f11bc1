package com.cytadex.core.design.component.picker

import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.pager.v_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.i_2
import androidx.compose.ui.semantics.p_2
import androidx.compose.ui.text.g0_2
import androidx.room.j0_2
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import app.theme.CytadexTypography
import theme.MoovitTypographyKt

/**
 * Item content for the wheel picker: the selected row is drawn at full alpha, the other rows at half alpha.
 */
class PickerItemContent(
    val items: ArrayList<String>,
    val pagerState: v_2,
    val itemPadding: Float
) : sa0.o_2<androidx.compose.foundation.pager.o_2, Int, i_2, Int, Unit> {

    override fun invoke(scope: androidx.compose.foundation.pager.o_2, page: Int, composer: i_2, changed: Int) {
        // page must be a valid index into items, otherwise this throws.
        val item = items[page]
        // Only the row whose page equals pagerState.i() is drawn fully opaque. Every other row
        // uses 0.5, whatever its distance.
        val alpha = if (page == pagerState.i()) 1.0f else 0.5f

        // The semantics block is built on the first composition and stored in the composer. Later
        // recompositions get the same instance back instead of a new one.
        var semanticsBlock = composer.w()
        if (semanticsBlock === i_2.a_2.a) {
            semanticsBlock = j0_2(6)
            composer.p(semanticsBlock)
        }

        // Alpha is applied last, on top of the semantics, padding and sizing, so it covers the
        // whole row.
        val modifier = androidx.compose.ui.draw.a_2.a(
            o0_2.q(
                o0_2.d(
                    p_2.a(androidx.compose.ui.g_2.a_2.a, semanticsBlock as Function1<*, *>),
                    itemPadding
                ).l(o0_2.c),
                null,
                3
            ),
            alpha
        )
        val style: g0_2 = (composer.M(MoovitTypographyKt.LocalCytadexTypography) as CytadexTypography).body

        TextKt.b(
            item,
            modifier,
            CytadexColorsKt.surfaceColor(composer.M(CytadexColorsKt.LocalCytadexColors) as CytadexColors, composer),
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
