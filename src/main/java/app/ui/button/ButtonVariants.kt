package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import app.theme.AppColors
import app.theme.ComponentSpecs
import app.theme.LocalAppColors
import app.theme.LocalComponentSpecs
import app.theme.primaryColor
import app.theme.resolvePremiumColor
import androidx.compose.ui.Modifier

fun FilledButton(
    onClick: () -> Unit, modifier: androidx.compose.ui.Modifier, enabled: Boolean,
    style: ButtonStyle, contentColor: ButtonColors,
    content: (RowScope, ButtonStyle, androidx.compose.runtime.Composer, Int) -> Unit,
    composer: androidx.compose.runtime.Composer, changed: Int, flags: Int
) { var eCheck = enabled; var cCheck = contentColor; var sCheck = style
    val s = composer.startRestartGroup(-1240822922)
    // Each parameter owns a 3-bit slot in d, with onClick at 0xe. Bit 0 is a separate flag. When
    // the caller left a slot at zero, it is filled with 4 or 2 from s.y. For example, changed = 0
    // gives d = 2 or 4.
    var d = if (changed and 6 == 0) (if (s.changedInstance(onClick)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) d = d or (if (s.changed(modifier)) 32 else 16)
    val enabledDefault = flags and 4
    // A defaulted enabled gets both slot bits (0x180) instead of a comparison, because the
    // caller's value is not used.
    if (enabledDefault != 0) d = d or 0x180 else if (changed and 0x180 == 0) d = d or (if (s.changed(enabled)) 256 else 128)
    if (changed and 0xc00 == 0) d = d or (if (flags and 8 == 0 && s.changed(style)) 2048 else 1024)
    if (changed and 0x6000 == 0) d = d or (if (flags and 16 == 0 && s.changed(contentColor)) 16384 else 8192)
    if (changed and 0x30000 == 0) d = d or (if (s.changedInstance(content)) 131072 else 65536)
    // Stays true when enabled is defaulted (flags bit 4), so a defaulted button is enabled.
    var resolvedEnabled = true
    // The second argument is false only when the masked bits equal 0x12492 (2 | 0x10 | 0x80 |
    // 0x400 | 0x2000 | 0x10000) and bit 0 is clear, meaning every slot holds its lower code.
    if (s.shouldExecute(d and 1, d and 0x12493 != 74898)) {
        s.startDefaults()
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
            // Defaulted style and colour slots are cleared on both paths. The contentColor slot is
            // forwarded to ButtonBase as its colors slot, so stale bits would describe a value
            // computed here.
            if (flags and 8 != 0) d = d and 0x1c00.inv()
            if (flags and 16 != 0) d = d and 0xe000.inv()
        } else {
            if (enabledDefault == 0) resolvedEnabled = enabled
            if (flags and 8 != 0) {
                // The default style is created once and cached in the component specs
                val specs = s.consume(LocalComponentSpecs) as ComponentSpecs
                val cached = specs.primarySpec
                // The style is built once per ComponentSpecs instance. Later edits to these
                // DefaultButtonStyle arguments only show up for a new specs object.
                if (cached == null) {
                    s.startReplaceGroup(345244593); val ns = DefaultButtonStyle()
                    specs.primarySpec = ns; s.endReplaceGroup(); sCheck = ns
                } else { s.startReplaceGroup(345242702); s.endReplaceGroup(); sCheck = cached }
                d = d and 0x1c00.inv()
            }
            if (flags and 16 != 0) { cCheck = FilledButtonColors(s, 6); d = d and 0xe000.inv() }
            eCheck = resolvedEnabled
        }
        s.endDefaults()
        val m = applyPadding(modifier, sCheck); val el = sCheck.elevation; val shape = sCheck.shape; val bs = sCheck.border
        val bd: androidx.compose.foundation.BorderStroke?
        if (bs == null) { s.startReplaceGroup(1428341232); s.endReplaceGroup(); bd = null } else { s.startReplaceGroup(1428341233); val w = bs.value; bd = androidx.compose.foundation.j_2.a(cCheck.pickColor(eCheck), w); s.endReplaceGroup() }
        ButtonBase(
            onClick, m, eCheck, el, shape, bd, cCheck, sCheck.contentPadding, sCheck.textStyle,
            androidx.compose.runtime.internal.a_2.b(-1063114062, ComposeLambda(0, content, sCheck), s), s,
            (d and 0x380) or ((d and 0xe) or 0x30000000) or ((d shl 6) and 0x380000), 0
        )
    } else {
        s.skipToGroupEnd()
    }
    // Captures the original changed and flags so a rerun resolves the same defaults again.
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = CardLambda(onClick, modifier, eCheck, sCheck, cCheck, content, changed, flags) }
}

fun Card(
    onClick: () -> Unit, modifier: androidx.compose.ui.Modifier, enabled: Boolean, checked: Boolean,
    style: ButtonStyle, uncheckedColors: ButtonColors, checkedColors: ButtonColors,
    content: ComposableLambda, composer: androidx.compose.runtime.Composer, changed: Int
) { var mCheck = modifier; var eCheck = enabled; var cCheck = uncheckedColors; var ccCheck = checkedColors; var sCheck = style
    val s = composer.startRestartGroup(-1768532546)
    // The modifier and enabled slots are fixed at 0x1b0, and the style and both colour sets at
    // their lower codes (0x92000). Only onClick and checked are compared here.
    val dm = changed or (if (s.changedInstance(onClick)) 4 else 2) or 0x1b0 or (if (s.changed(checked)) 2048 else 1024) or 0x92000
    // 4793490 is 0x492492, so content's slot (0x400000) also takes part in the test.
    if (s.shouldExecute(dm and 1, dm and 0x492493 != 4793490)) {
        s.startDefaults()
        val md: Int
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
            // 0x3fe000 covers the style, uncheckedColors and checkedColors slots (0xe000 | 0x70000
            // | 0x380000).
            md = dm and 0x3fe000.inv()
        } else {
            val specs = s.consume(LocalComponentSpecs) as ComponentSpecs
            var spec = specs.errorSpec
            if (spec == null) {
                s.startReplaceGroup(-982853844)
                spec = DefaultButtonStyle(border = DefaultBorderWidth, minHeight = CompactMinHeight)
                specs.errorSpec = spec; s.endReplaceGroup()
            } else { s.startReplaceGroup(-982856076); s.endReplaceGroup() }
            val colorsLocal = LocalAppColors
            val mc = s.consume(colorsLocal) as AppColors
            // Both colour sets are held on this AppColors instance in the displayTextStyle and
            // overlineTextStyle fields. They are built on first use, so later changes to
            // backgroundDark, surfaceInfo or onSurfaceDark are not picked up.
            var unchecked = mc.displayTextStyle
            if (unchecked == null) {
                s.startReplaceGroup(-550715698)
                unchecked = ButtonColors(
                    (s.consume(colorsLocal) as AppColors).backgroundDark,
                    (s.consume(colorsLocal) as AppColors).onSurfaceDark,
                    androidx.compose.ui.graphics.x_2.b((s.consume(colorsLocal) as AppColors).onSurfaceDark, 0.1f),
                    androidx.compose.ui.graphics.x_2.b((s.consume(colorsLocal) as AppColors).onSurfaceDark, 0.3f),
                    androidx.compose.ui.graphics.x_2.f, androidx.compose.ui.graphics.x_2.f
                )
                mc.displayTextStyle = unchecked; s.endReplaceGroup()
            } else { s.startReplaceGroup(-550718519); s.endReplaceGroup() }
            val mc2 = s.consume(colorsLocal) as AppColors
            var checkedSet = mc2.overlineTextStyle
            if (checkedSet == null) {
                s.startReplaceGroup(-456354068)
                // This set differs from the unchecked set only in its first argument (surfaceInfo)
                // and its fifth (resolvePremiumColor).
                checkedSet = ButtonColors(
                    (s.consume(colorsLocal) as AppColors).surfaceInfo,
                    (s.consume(colorsLocal) as AppColors).onSurfaceDark,
                    androidx.compose.ui.graphics.x_2.b((s.consume(colorsLocal) as AppColors).onSurfaceDark, 0.1f),
                    androidx.compose.ui.graphics.x_2.b((s.consume(colorsLocal) as AppColors).onSurfaceDark, 0.3f),
                    resolvePremiumColor(primaryColor(s.consume(colorsLocal) as AppColors, s), s),
                    androidx.compose.ui.graphics.x_2.f
                )
                mc2.overlineTextStyle = checkedSet; s.endReplaceGroup()
            } else { s.startReplaceGroup(-456356765); s.endReplaceGroup() }
            md = dm and 0x3fe000.inv()
            sCheck = spec; cCheck = unchecked; ccCheck = checkedSet
            mCheck = Modifier
            eCheck = true
        }
        s.endDefaults()
        // The checked state selects which colour set is used
        val selected = if (checked) ccCheck else cCheck
        val bs = sCheck.border
        val bd: androidx.compose.foundation.BorderStroke?
        if (bs == null) { s.startReplaceGroup(11497896); s.endReplaceGroup(); bd = null } else { s.startReplaceGroup(11497897); val w = bs.value; bd = androidx.compose.foundation.j_2.a(selected.pickColor(eCheck), w); s.endReplaceGroup() }
        ButtonBase(
            onClick, applyPadding(mCheck, sCheck), eCheck, sCheck.elevation, sCheck.shape, bd, selected,
            sCheck.contentPadding, sCheck.textStyle,
            androidx.compose.runtime.internal.a_2.b(1292028930, ButtonContentLambda(0, content, sCheck), s), s,
            (md and 0xe) or 0x30000180, 0
        )
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = SwitchRowLambda(onClick, mCheck, eCheck, checked, sCheck, cCheck, ccCheck, content, changed) }
}

fun ElevatedButton(
    onClick: () -> Unit, modifier: androidx.compose.ui.Modifier, enabled: Boolean,
    style: ButtonStyle, containerColor: ButtonColors, content: ComposableLambda,
    composer: androidx.compose.runtime.Composer, changed: Int, flags: Int
) { var eCheck = enabled; var cCheck = containerColor; var sCheck = style
    val s = composer.startRestartGroup(-2063248061)
    var dm = if (changed and 6 == 0) (if (s.changedInstance(onClick)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) dm = dm or (if (s.changed(modifier)) 32 else 16)
    var d = dm or 0x180
    // This uses dm, not d. The result is the same because 0x580 already contains 0x180, and the
    // 0x400 adds the style slot's lower code.
    if (changed and 0xc00 == 0) d = dm or 0x580
    if (changed and 0x6000 == 0) d = d or (if (flags and 16 == 0 && s.changed(containerColor)) 16384 else 8192)
    if (changed and 0x30000 == 0) d = d or (if (s.changedInstance(content)) 131072 else 65536)
    if (s.shouldExecute(d and 1, d and 0x12493 != 74898)) {
        s.startDefaults()
        var md: Int
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
            md = d and 0x1c00.inv()
            // 0xfc00 is 0x1c00 | 0xe000, so this clears both the style slot and the colour slot.
            if (flags and 16 != 0) md = d and 0xfc00.inv()
        } else {
            val specs = s.consume(LocalComponentSpecs) as ComponentSpecs
            val cached = specs.tertiarySpec
            if (cached == null) {
                s.startReplaceGroup(-130098726)
                // Differs from the default style only in contentPadding (ElevatedButtonPadding).
                val ns = DefaultButtonStyle(contentPadding = ElevatedButtonPadding)
                specs.tertiarySpec = ns; s.endReplaceGroup(); sCheck = ns
            } else { s.startReplaceGroup(-130100245); s.endReplaceGroup(); sCheck = cached }
            md = d and 0x1c00.inv()
            if (flags and 16 != 0) { cCheck = TonalButtonColors(s); md = d and 0xfc00.inv() }
            eCheck = true
        }
        s.endDefaults()
        ButtonBase(
            onClick, applyPadding(modifier, sCheck), eCheck, sCheck.elevation, sCheck.shape, null, cCheck,
            sCheck.contentPadding, sCheck.textStyle,
            androidx.compose.runtime.internal.a_2.b(805500543, CardContentLambda(0, content, sCheck), s), s,
            (md and 0x380) or ((md and 0xe) or 0x30000000) or ((md shl 6) and 0x380000), 32
        )
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = ToolbarLambda(onClick, modifier, eCheck, sCheck, cCheck, content, changed, flags) }
}

fun OutlinedButton(
    onClick: () -> Unit, modifier: androidx.compose.ui.Modifier, enabled: Boolean,
    style: ButtonStyle, contentColor: ButtonColors, content: ComposableLambda,
    composer: androidx.compose.runtime.Composer, changed: Int, flags: Int
) { var eCheck = enabled; var cCheck = contentColor; var sCheck = style
    val s = composer.startRestartGroup(-1794831112)
    var dm = if (changed and 6 == 0) (if (s.changedInstance(onClick)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) dm = dm or (if (s.changed(modifier)) 32 else 16)
    var d = dm or 0x180
    if (changed and 0xc00 == 0) d = dm or 0x580
    if (changed and 0x6000 == 0) d = d or (if (flags and 16 == 0 && s.changed(contentColor)) 16384 else 8192)
    if (changed and 0x30000 == 0) d = d or (if (s.changedInstance(content)) 131072 else 65536)
    if (s.shouldExecute(d and 1, d and 0x12493 != 74898)) {
        s.startDefaults()
        var md: Int
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
            md = d and 0x1c00.inv()
            if (flags and 16 != 0) md = d and 0xfc00.inv()
        } else {
            val specs = s.consume(LocalComponentSpecs) as ComponentSpecs
            val cached = specs.secondarySpec
            if (cached == null) {
                s.startReplaceGroup(780853844)
                // Only this spec, and the Card's errorSpec, carry DefaultBorderWidth. That is why
                // the border branch below runs for outlined buttons.
                val ns = DefaultButtonStyle(border = DefaultBorderWidth)
                specs.secondarySpec = ns; s.endReplaceGroup(); sCheck = ns
            } else { s.startReplaceGroup(780852201); s.endReplaceGroup(); sCheck = cached }
            md = d and 0x1c00.inv()
            if (flags and 16 != 0) { cCheck = OutlinedButtonColors(s); md = d and 0xfc00.inv() }
            eCheck = true
        }
        s.endDefaults()
        val m = applyPadding(modifier, sCheck); val el = sCheck.elevation; val shape = sCheck.shape; val bs = sCheck.border
        val bd: androidx.compose.foundation.BorderStroke?
        if (bs == null) { s.startReplaceGroup(-1765289874); s.endReplaceGroup(); bd = null } else { s.startReplaceGroup(-1765289873); val w = bs.value; bd = androidx.compose.foundation.j_2.a(cCheck.pickColor(eCheck), w); s.endReplaceGroup() }
        ButtonBase(
            onClick, m, eCheck, el, shape, bd, cCheck, sCheck.contentPadding, sCheck.textStyle,
            androidx.compose.runtime.internal.a_2.b(1503113268, ButtonContentLambda(1, content, sCheck), s), s,
            (md and 0x380) or ((md and 0xe) or 0x30000000) or ((md shl 6) and 0x380000), 0
        )
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = HeaderLambda(onClick, modifier, eCheck, sCheck, cCheck, content, changed, flags) }
}

fun IconButton(
  onClick: () -> Unit, modifier: androidx.compose.ui.Modifier, enabled: Boolean,
  style: ButtonStyle, contentColor: ButtonColors, icon: ComposableLambda,
  composer: androidx.compose.runtime.Composer, changed: Int, flags: Int
) { var mCheck = modifier; var eCheck = enabled; var sCheck = style; var cCheck = contentColor
    val s = composer.startRestartGroup(-194580849)
    var d = if (changed and 6 == 0) (if (s.changedInstance(onClick)) 4 else 2) or changed else changed
    val modifierDefault = flags and 2
    // Flags bit 2 defaults the modifier, which is then replaced on line 256.
    if (modifierDefault != 0) d = d or 0x30 else if (changed and 0x30 == 0) d = d or (if (s.changed(modifier)) 32 else 16)
    val enabledDefault = flags and 4
    if (enabledDefault != 0) d = d or 0x180 else if (changed and 0x180 == 0) d = d or (if (s.changed(enabled)) 256 else 128)
    if (changed and 0xc00 == 0) d = d or (if (flags and 8 == 0 && s.changed(style)) 2048 else 1024)
    if (changed and 0x6000 == 0) d = d or (if (flags and 16 == 0 && s.changed(contentColor)) 16384 else 8192)
    if (changed and 0x30000 == 0) d = d or (if (s.changedInstance(icon)) 131072 else 65536)
    var resolvedEnabled = true
    if (s.shouldExecute(d and 1, d and 0x12493 != 74898)) {
        s.startDefaults()
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
            if (flags and 8 != 0) d = d and 0x1c00.inv()
            if (flags and 16 != 0) d = d and 0xe000.inv()
        } else {
            if (modifierDefault != 0) mCheck = Modifier
            if (enabledDefault == 0) resolvedEnabled = enabled
            if (flags and 8 != 0) {
                val specs = s.consume(LocalComponentSpecs) as ComponentSpecs
                val cached = specs.disabledSpec
                if (cached == null) {
                    s.startReplaceGroup(-1740627006)
                    val ps = CompactButtonDefaults.largeMinSize
                    val f = 4f
                    // The padding is 4 on all four sides. Width and height share one minimum, so
                    // the button keeps a square minimum size.
                    val ns = DefaultButtonStyle(contentPadding = PaddingValues(f.dp, f.dp, f.dp, f.dp), minWidth = ps, minHeight = ps)
                    specs.disabledSpec = ns; s.endReplaceGroup(); sCheck = ns
                } else { s.startReplaceGroup(-1740628525); s.endReplaceGroup(); sCheck = cached }
                d = d and 0x1c00.inv()
            }
            if (flags and 16 != 0) {
                val mc = s.consume(LocalAppColors) as AppColors
                val cached = mc.captionTextStyle
                if (cached == null) {
                    s.startReplaceGroup(-1713565150)
                    val nc = IconButtonColors(0L, 0L, s, 7)
                    mc.captionTextStyle = nc; s.endReplaceGroup(); cCheck = nc
                } else { s.startReplaceGroup(-1713566731); s.endReplaceGroup(); cCheck = cached }
                d = d and 0xe000.inv()
            }
            eCheck = resolvedEnabled
        }
        s.endDefaults()
        ButtonBase(
            onClick, applyPadding(mCheck, sCheck), eCheck, sCheck.elevation, sCheck.shape, null, cCheck,
            sCheck.contentPadding, sCheck.textStyle,
            androidx.compose.runtime.internal.a_2.b(-1620799541, TripPlanScreenLambda(0, icon, sCheck), s), s,
            (d and 0x380) or ((d and 0xe) or 0x30000000) or ((d shl 6) and 0x380000), 32
        )
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = ListItemLambda(onClick, mCheck, eCheck, sCheck, cCheck, icon, changed, flags) }
}

/* ---------------------- Building Blocks ---------------------- */

fun ButtonBase(
    onClick: () -> Unit,
    modifier: androidx.compose.ui.Modifier,
    enabled: Boolean,
    elevation: androidx.compose.material3.ButtonElevation,
    shape: Shape,
    border: androidx.compose.foundation.BorderStroke?,
    colors: ButtonColors,
    contentPadding: PaddingValues,
    textStyle: TextStyle,
    content: ComposableLambda,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    flags: Int
) { var bd = border
    val s = composer.startRestartGroup(-1314292267)
    var d = if (changed and 6 == 0) (if (s.changedInstance(onClick)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) d = d or (if (s.changed(modifier)) 32 else 16)
    if (changed and 0x180 == 0) d = d or (if (s.changed(enabled)) 256 else 128)
    if (changed and 0xc00 == 0) d = d or (if (s.changed(elevation)) 2048 else 1024)
    if (changed and 0x6000 == 0) d = d or (if (s.changed(shape)) 16384 else 8192)
    val borderDefault = flags and 0x20
    // Flags bit 0x20 forces the border to null on the default path, whatever the caller passed.
    if (borderDefault != 0) d = d or 0x30000 else if (changed and 0x30000 == 0) d = d or (if (s.changed(border)) 131072 else 65536)
    if (changed and 0x180000 == 0) d = d or (if (s.changed(colors)) 1048576 else 524288)
    if (changed and 0xc00000 == 0) d = d or (if (s.changed(contentPadding)) 8388608 else 4194304)
    if (changed and 0x6000000 == 0) d = d or (if (s.changed(textStyle)) 67108864 else 33554432)
    if (changed and 0x30000000 == 0) d = d or (if (s.changedInstance(content)) 536870912 else 268435456)
    // 306783378 is 0x12492492, the lower code in all nine slots with bit 0 clear.
    if (s.shouldExecute(d and 1, d and 0x12492493 != 306783378)) {
        s.startDefaults()
        if (changed and 1 != 0 && !s.defaultsInvalid) {
            s.skipToGroupEnd()
        } else if (borderDefault != 0) {
            bd = null
        }
        s.endDefaults()
        ButtonKt.a(
            onClick, modifier, enabled, shape, colors.materialColors, elevation, bd, contentPadding, null,
            androidx.compose.runtime.internal.a_2.b(1344236997, TripPlanScreenLambda(textStyle, content), s), s,
            (d and 0xe) or 0x30000000 or (d and 0x70) or (d and 0x380) or ((d shr 3) and 0x1c00) or ((d shl 6) and 0x70000)
                or ((d shl 3) and 0x380000) or (d and 0x1c00000), 256
        )
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = TopBarLambda(onClick, modifier, enabled, elevation, shape, bd, colors, contentPadding, textStyle, content, changed, flags) }
}

/**
 * Picks the stroke colour used for borders. For example, with enabled = false it returns
 * disabledBorderStrokeColor.
 */
fun ButtonColors.pickColor(enabled: Boolean): Long = if (enabled) borderStrokeColor else disabledBorderStrokeColor

fun StyledSurface(
    changed: Int,
    composer: androidx.compose.runtime.Composer,
    content: ComposableLambda,
    modifier: androidx.compose.ui.Modifier,
    style: ButtonStyle,
    colors: ButtonColors
) { val sCheck = style; val cCheck = colors
    val s = composer.startRestartGroup(1145180290)
    var d = if (changed and 6 == 0) (if (s.changed(style)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) d = d or (if (s.changed(colors)) 32 else 16)
    if (changed and 0x180 == 0) d = d or (if (s.changed(modifier)) 256 else 128)
    if (changed and 0xc00 == 0) d = d or (if (s.changedInstance(content)) 2048 else 1024)
    // 1170 is 0x492, the lower code in the style, colors, modifier and content slots.
    if (s.shouldExecute(d and 1, d and 0x493 != 1170)) {
        val m = applyPadding(modifier, sCheck); val shape = sCheck.shape; val sc = cCheck.containerColor; val cc = cCheck.contentColor
        val bs = sCheck.border
        val bd: androidx.compose.foundation.BorderStroke?
        if (bs == null) { s.startReplaceGroup(1141141159); s.endReplaceGroup(); bd = null } else { s.startReplaceGroup(1141141160); val w = bs.value; bd = androidx.compose.foundation.j_2.a(cCheck.pickColor(true), w); s.endReplaceGroup() }
        SurfaceKt.a(m, shape, sc, cc, 0f, 0f, bd, androidx.compose.runtime.internal.a_2.b(1168227549, LayoutContentLambda(sCheck, content, 1), s), s, 0x00c00000, 48)
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = PreferenceLambda(sCheck, cCheck, modifier, content, changed) }
}

fun ButtonStyle.StyledSpacer(modifier: androidx.compose.ui.Modifier, composer: androidx.compose.runtime.Composer, changed: Int) {
    var mCheck = modifier
    val s = composer.startRestartGroup(-2036361006)
    // The modifier slot is fixed at 0x30 because the passed modifier is never compared.
    val d = (if (changed and 6 == 0) (if (s.changed(this)) 4 else 2) or changed else changed) or 0x30
    if (s.shouldExecute(d and 1, d and 0x13 != 18)) {
        // Sized from the companion modifier; the passed modifier is not applied
        val size = iconSpacing
        val mc = Modifier
        p0_2.a(s, o0_2.j(mc, size))
        mCheck = mc
    } else {
        s.skipToGroupEnd()
    }
    val upd = s.endRestartGroup(); if (upd != null) { upd.d = ScreenLambda(this, changed, 0, mCheck) }
}

fun contentPadding(style: ButtonStyle): androidx.compose.ui.Modifier {
    val padding = style.iconPadding
    // Uses the same iconPadding on all four sides. For example, an iconPadding of 8 gives 8 on
    // each edge.
    return o0_2.l(Modifier, padding, padding, padding, padding)
}

/**
 * Uses the style's minWidth and minHeight, not any padding value, despite the name.
 */
fun applyPadding(modifier: androidx.compose.ui.Modifier, style: ButtonStyle): androidx.compose.ui.Modifier =
    o0_2.a(modifier, style.minWidth, style.minHeight)
