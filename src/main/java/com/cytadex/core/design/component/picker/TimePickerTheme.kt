/*
 * Composes a time picker from `state` inside a restartable group, taking its colors from the
 * current CytadexColors and falling back to Material defaults for unspecified entries. When
 * recomposition cannot be skipped, the defaults block either keeps the caller's colors and
 * modifier or resolves them. Both then go to TimePickerKt.b with a masked copy of the dirty flags.
 * A skipped call reuses the incoming values. Either way, the restart scope is given the values in
 * use, so a later recomposition calls back with them.
 */
package com.cytadex.core.design.component.picker

import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TimePickerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.o0_2
import androidx.compose.material3.p0_2
import androidx.compose.material3.r0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.x_2
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import androidx.compose.ui.Modifier

/**
 * Time picker using the Cytadex colors; the resolved picker colors are cached on the theme colors.
 */
fun TimePickerTheme(
    changed: Int,
    colors: o0_2?,
    state: r0_2,
    composer: Composer,
    modifier: androidx.compose.ui.Modifier?,
) {
    val restartComposer = composer.startRestartGroup(703127753)
    // Example: changed 0 and a new state instance give 0 or 4 or 0xb0 = 0xb4; an unchanged state
    // gives 0xb2.
    val dirty = changed or (if (restartComposer.changedInstance(state)) 4 else 2) or 0xb0
    var resolvedColors: o0_2?
    var resolvedModifier: androidx.compose.ui.Modifier?
    if (restartComposer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
        restartComposer.startDefaults()
        val dirty2: Int
        // Bit 0 of changed with valid defaults means the caller's colors and modifier are kept
        // unchanged.
        if ((changed and 1) != 0 && !restartComposer.defaultsInvalid) {
            restartComposer.skipToGroupEnd()
            resolvedColors = colors
            // Clearing bits 7 to 9 (0x380) turns 0xb4 into 0x34.
            dirty2 = dirty and 0x380.inv()
            resolvedModifier = modifier
        } else {
            val localColors = CytadexColorsKt.LocalCytadexColors
            val cytadexColors = restartComposer.consume(localColors) as CytadexColors
            // Resolved colors are cached in CytadexColors.ripple. They are built once per
            // CytadexColors instance, and later calls take the cached path.
            resolvedColors = cytadexColors.ripple
            if (resolvedColors == null) {
                // The build path and the cached path use different replace-group keys, so the
                // composer keeps their slots apart.
                restartComposer.startReplaceGroup(-291651403)
                val inactivePeriodTextColor2 = (restartComposer.consume(localColors) as CytadexColors).surfaceInfo
                val periodSelectorBorderColor2 =
                    CytadexColorsKt.surfaceColor(restartComposer.consume(localColors) as CytadexColors, restartComposer)
                val inactivePeriodTextColor = (restartComposer.consume(localColors) as CytadexColors).surfaceInfo
                val periodSelectorBorderColor =
                    CytadexColorsKt.surfaceColor(restartComposer.consume(localColors) as CytadexColors, restartComposer)
                // This one value fills ten of the fourteen color slots; the surface values fill
                // the other four.
                val clockDialUnselectedContentColor = x_2.g
                val defaults = p0_2.a(restartComposer.consume(ColorSchemeKt.a) as ColorScheme)
                // 16L is the unspecified color: fall back to the Material defaults.
                resolvedColors = o0_2(
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.a,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.b,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.c,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.d,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.e,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.f,
                    if (inactivePeriodTextColor == 16L) defaults.g else inactivePeriodTextColor,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.h,
                    if (periodSelectorBorderColor == 16L) defaults.i else periodSelectorBorderColor,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.j,
                    if (inactivePeriodTextColor2 != 16L) inactivePeriodTextColor2 else defaults.k,
                    if (clockDialUnselectedContentColor != 16L) clockDialUnselectedContentColor else defaults.l,
                    if (periodSelectorBorderColor2 == 16L) defaults.m else periodSelectorBorderColor2,
                    if (clockDialUnselectedContentColor == 16L) defaults.n else clockDialUnselectedContentColor
                )
                // Storing the result here makes every later composition with this CytadexColors
                // skip the construction.
                cytadexColors.ripple = resolvedColors
                restartComposer.endReplaceGroup()
            } else {
                restartComposer.startReplaceGroup(-291662439)
                restartComposer.endReplaceGroup()
            }
            dirty2 = dirty and 0x380.inv()
            // Without caller defaults the plain Modifier is used.
            resolvedModifier = Modifier
        }
        restartComposer.endDefaults()
        // Masking with 0x3fe keeps bits 1 to 9 of dirty2, so 0x34 passes as is.
        TimePickerKt.b(state, resolvedModifier, resolvedColors, restartComposer, dirty2 and 0x3fe, 0)
    } else {
        restartComposer.skipToGroupEnd()
        resolvedColors = colors
        resolvedModifier = modifier
    }

    // The restart lambda receives the resolved modifier and colors together with the original
    // changed flags.
    val scopeUpdate = restartComposer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.d = EditFavoriteRouteDialog(state, resolvedModifier, resolvedColors, changed, 0)
    }
}
