package app.subscription.ui

import androidx.compose.foundation.contextmenu.f_2
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ShapesKt
import androidx.compose.material3.h_2
import androidx.compose.material3.m0_2
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.x_2
import androidx.compose.ui.graphics.Shape
import app.theme.ComponentSpecs
import app.theme.LocalComponentSpecs
import app.theme.LocalCytadexColors as LocalThemeColors
import app.theme.CytadexColors as ThemeColors
import theme.contentColor

/**
 * A clickable card that uses the theme's card colors and a shared elevation.
 */
public fun ClickableCard(
    onClick: () -> Unit,
    modifier: Modifier?,
    shape: Shape?,
    enabled: Boolean,
    content: ComposableLambda,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer.startRestartGroup(-2113365471)
    var dirty: Int
    // Each parameter has a bit group in changed. If its bits are 0, the argument is compared here:
    // 4 marks it changed, 2 unchanged.
    if (changed and 6 == 0) {
        dirty = (if (composerImpl.changedInstance(onClick)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if (changed and 0x30 == 0) {
        dirty = dirty or (if (composerImpl.changed(modifier)) 32 else 16)
    }
    var dirty2 = (if (changed and 0x180 == 0) dirty or 0x80 else dirty) or 0xc00
    if (changed and 0x6000 == 0) {
        dirty2 = dirty2 or (if (composerImpl.changedInstance(content)) 16384 else 8192)
    }
    val cardShape: Shape?
    val isEnabled: Boolean
    // 0x2493 picks out the "changed" bits. A result of 9362 means nothing changed, so the body may
    // be skipped.
    if (composerImpl.shouldExecute(dirty2 and 1, dirty2 and 0x2493 != 9362)) {
        composerImpl.startDefaults()
        val cardDirty: Int
        // Bit 1 marks a restart call. Its shape and enabled values are kept instead of recomputing
        // the defaults.
        if (changed and 1 != 0 && !composerImpl.defaultsInvalid) {
            composerImpl.skipToGroupEnd()
            cardDirty = dirty2 and 0x380.inv()
            cardShape = shape
            isEnabled = enabled
        } else {
            // Default shape comes from the Material shapes; the component specs are only read.
            composerImpl.consume(LocalComponentSpecs) as ComponentSpecs
            cardShape = (composerImpl.consume(ShapesKt.a) as m0_2).b
            cardDirty = dirty2 and 0x380.inv()
            // When defaults are applied, the card is always enabled.
            isEnabled = true
        }
        composerImpl.endDefaults()
        // Card colors are built once per color set and cached on it.
        val colors = composerImpl.consume(LocalThemeColors) as ThemeColors
        var cardColors = colors.cardColors
        if (cardColors == null) {
            composerImpl.startReplaceGroup(2091064816)
            val containerColor = (composerImpl.consume(ColorSchemeKt.a) as ColorScheme).surface
            val cardContentColor = contentColor(colors, composerImpl)
            val disabledContainerColor = x_2.g
            // Disabled content is the content color at 38% alpha.
            val disabledContentColor = x_2.b(cardContentColor, 0.38f)
            val defaults = androidx.compose.material3.i_2.b(composerImpl.consume(ColorSchemeKt.a) as ColorScheme)
            // 16L is the packed value of an unspecified color; those fall back to the defaults.
            cardColors = h_2(
                if (containerColor == 16L) defaults.a else containerColor,
                if (cardContentColor == 16L) defaults.b else cardContentColor,
                if (disabledContainerColor != 16L) disabledContainerColor else defaults.c,
                if (disabledContentColor != 16L) disabledContentColor else defaults.d,
            )
            colors.cardColors = cardColors
            composerImpl.endReplaceGroup()
        } else {
            composerImpl.startReplaceGroup(2091060631)
            composerImpl.endReplaceGroup()
        }
        // The card elevation is created once and shared.
        var elevation = f_2.a
        if (elevation == null) {
            composerImpl.startReplaceGroup(1527323827)
            elevation = androidx.compose.material3.i_2.a(4, 62)
            f_2.a = elevation
            composerImpl.endReplaceGroup()
        } else {
            composerImpl.startReplaceGroup(1527320882)
            composerImpl.endReplaceGroup()
        }
        CardKt.b(
            onClick, modifier, isEnabled, cardShape, cardColors, elevation, null, content, composerImpl,
            (cardDirty shl 9 and 0x1c00000) or ((cardDirty and 0x7e) or (cardDirty shr 3 and 0x380)), 64,
        )
    } else {
        composerImpl.skipToGroupEnd()
        cardShape = shape
        isEnabled = enabled
    }
    composerImpl.endRestartGroup()?.let {
        it.d = { restartComposer: Composer, _: Int ->
            ClickableCard(onClick, modifier, cardShape, isEnabled, content, restartComposer, changed or 1)
        }
    }
}
