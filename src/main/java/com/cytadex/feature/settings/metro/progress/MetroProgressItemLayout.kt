/*
 * Emits one screen of the metro change flow as four hand-built layout nodes: an outer node whose
 * policy uses Arrangement.Center and Alignment.CenterHorizontally, a box for an optional icon
 * lambda, and two boxes for an optional primary and an optional secondary button, with an image,
 * title, subtitle and spacers between them. Each node follows the same order: build its measure
 * policy, read the composite key hash and composition-local map, start a reusable node, create it
 * on insertion or reuse it otherwise, then apply policy, locals, key hash and modifier before its
 * children and close it with endNode. A null title or subtitle shows as an empty string, and a
 * null button text leaves that box empty. Click wrappers are remembered until their callback
 * changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro.progress

import com.sanjuan.redtulum.R
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import buttons.ButtonDimensions
import app.ui.button.ButtonVariants
import app.braze.bridge.ThunkDispatcher
import app.braze.bridge.ValueFunction
import app.cytadex.converters.CytadexValueConverter
import images.ImageResources
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import app.theme.CytadexTypography
import app.theme.LocalCytadexTypography

/**
 * Texts and the icon may be null, but both click callbacks must be supplied even when their button
 * text is null.
 */
class MetroProgressItemLayout(
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val icon: Function2<Any?, Any?, Any?>?,
    @JvmField val buttonText: String?,
    @JvmField val onClick: Function0<Any?>,
    @JvmField val alternateButtonText: String?,
    @JvmField val onAlternateClick: Function0<Any?>
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 is the composer and p2 the change flags; when the low two bits equal 2 and skipping is
     * allowed, the whole layout is skipped and the earlier output kept.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val arrangement = androidx.compose.foundation.layout.Arrangement.Center
            val fillMaxSize = o0_2.c
            val columnPolicy = androidx.compose.foundation.layout.f_2.a(arrangement, Alignment.CenterHorizontally, composer, 54)
            // The key hash and local map are read before the node is started and applied to it
            // once it exists.
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnModifier = ComposedModifierKt.c(composer, fillMaxSize)
            val constructor = ComposeUiNode.Companion.b
            // Without an applier no node can be emitted, so this path ends in a
            // NullPointerException.
            if (composer.applier == null) {
                androidx.compose.runtime.g_2.r()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // While inserting, a new node is made with the ComposeUiNode constructor; on
            // recomposition the existing node is reused in place.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.f
            j1_2.b(composer, columnPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.e
            j1_2.b(composer, columnLocalMap, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.g
            // The key hash is applied only for a new node or when the remembered hash differs from
            // the current compoundKeyHash, so an unchanged hash is not written again.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                CytadexValueConverter.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.d
            j1_2.b(composer, columnModifier, setModifier)
            val modifier = Modifier
            p0_2.a(composer, androidx.compose.foundation.layout.h_2.a(modifier, 1.0f))
            // The image resource is fixed; no field of this class changes it.
            ImageKt.a(ImageResources.painter(R.drawable.img_change_metro, 0, composer), null, null, null, null, 0.0f, null, composer, 48, 124)
            val fillWidth = o0_2.c(modifier, 1.0f)
            val spacing = 16f
            val titleModifier = PaddingKt.h(fillWidth, spacing, 0.0f, 2)
            // A null title becomes an empty string, so the text is still emitted.
            val titleText = title ?: ""
            val typographyLocal = LocalCytadexTypography
            // The title uses the title style and the subtitle the body style from
            // LocalCytadexTypography; both take contentColor from the current CytadexColors.
            val titleStyle = (composer.consume(typographyLocal) as CytadexTypography).title
            val colorsLocal = CytadexColorsKt.LocalCytadexColors
            TextKt.b(
                titleText, titleModifier, CytadexColorsKt.contentColor(composer.consume(colorsLocal) as CytadexColors, composer),
                0L, null, null, null, 0L, null, androidx.compose.ui.text.style.g_2(3), 0L, 0, false, 0, 0, null,
                titleStyle, composer, 48, 0, 65016
            )
            val subtitleModifier = PaddingKt.h(o0_2.c(modifier, 1.0f), spacing, 0.0f, 2)
            // A null subtitle is also replaced by an empty string.
            val subtitleText = subtitle ?: ""
            val subtitleStyle = (composer.consume(typographyLocal) as CytadexTypography).body
            TextKt.b(
                subtitleText, subtitleModifier, CytadexColorsKt.contentColor(composer.consume(colorsLocal) as CytadexColors, composer),
                0L, null, null, null, 0L, null, androidx.compose.ui.text.style.g_2(3), 0L, 0, false, 0, 0, null,
                subtitleStyle, composer, 48, 0, 65016
            )
            p0_2.a(composer, o0_2.d(modifier, spacing))
            val wrapModifier = o0_2.q(modifier, null, 3)
            val iconSize = 64f
            // The icon box takes iconSize for both dimensions and uses Alignment.Center for its
            // policy.
            val iconModifier = o0_2.m(wrapModifier, iconSize, iconSize, 0.0f, 12)
            val iconPolicy = BoxKt.d(Alignment.Center, false)
            val iconKeyHash = composer.compoundKeyHash
            val iconLocalMap = composer.currentCompositionLocalMap
            val iconBoxModifier = ComposedModifierKt.c(composer, iconModifier)
            if (composer.applier == null) {
                androidx.compose.runtime.g_2.r()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            j1_2.b(composer, iconPolicy, setMeasurePolicy)
            j1_2.b(composer, iconLocalMap, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != iconKeyHash) {
                CytadexValueConverter.applyCompositeKeyHash(iconKeyHash, composer, iconKeyHash, setCompositeKeyHash)
            }
            j1_2.b(composer, iconBoxModifier, setModifier)
            val iconContent = icon
            // A missing icon still opens and closes a replace group with its own key, keeping the
            // group structure consistent; a present icon is invoked with the composer and flags 0.
            if (iconContent == null) {
                composer.startReplaceGroup(-1331515093)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1896710550)
                iconContent.invoke(composer, 0)
                composer.endReplaceGroup()
            }
            // Closes the icon box, so following children go back into the outer node.
            composer.endNode()
            p0_2.a(composer, androidx.compose.foundation.layout.h_2.a(modifier, 3.0f))
            // ButtonDimensions.minWidth and the same alignment value are used for both button
            // boxes.
            val buttonMinWidth = ButtonDimensions.minWidth
            val buttonBoxModifier = o0_2.f(modifier, buttonMinWidth, 0.0f, 2)
            val topCenter = Alignment.BottomCenter
            val buttonPolicy = BoxKt.d(topCenter, false)
            val buttonKeyHash = composer.compoundKeyHash
            val buttonLocalMap = composer.currentCompositionLocalMap
            val buttonBoxComposedModifier = ComposedModifierKt.c(composer, buttonBoxModifier)
            if (composer.applier == null) {
                androidx.compose.runtime.g_2.r()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            j1_2.b(composer, buttonPolicy, setMeasurePolicy)
            j1_2.b(composer, buttonLocalMap, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                CytadexValueConverter.applyCompositeKeyHash(buttonKeyHash, composer, buttonKeyHash, setCompositeKeyHash)
            }
            j1_2.b(composer, buttonBoxComposedModifier, setModifier)
            val primaryText = buttonText
            val empty = Composer.Empty
            // Without buttonText only an empty replace group is emitted, but the surrounding box
            // node is still created.
            if (primaryText != null) {
                composer.startReplaceGroup(2071864241)
                val primaryModifier = PaddingKt.h(o0_2.c(modifier, 1.0f), 22f, 0.0f, 2)
                val primaryClick = onClick
                // The wrapper is rebuilt only when onClick changes or nothing is remembered yet,
                // so PrimaryButton gets the same callback object across recompositions.
                val primaryClickChanged = composer.changed(primaryClick)
                var primaryHandler = composer.rememberedValue()
                if (primaryClickChanged || primaryHandler === empty) {
                    primaryHandler = ThunkDispatcher(primaryClick, 12)
                    composer.updateRememberedValue(primaryHandler)
                }
                // The button label is a ButtonTextContent lambda built from the primary text.
                @Suppress("UNCHECKED_CAST")
                ButtonVariants.PrimaryButton(
                    primaryHandler as Function0<Any?>, primaryModifier, false, null, null,
                    androidx.compose.runtime.internal.a_2.b(-471309421, ButtonTextContent(primaryText, 0), composer),
                    composer, 196656, 28
                )
            } else {
                composer.startReplaceGroup(2063569757)
            }
            // endReplaceGroup closes whichever group either branch opened, then endNode closes the
            // primary box.
            composer.endReplaceGroup()
            composer.endNode()
            val sectionSpacing = 18f
            // sectionSpacing is reused after both button boxes.
            p0_2.a(composer, o0_2.d(modifier, sectionSpacing))
            val alternateBoxModifier = o0_2.f(modifier, buttonMinWidth, 0.0f, 2)
            val alternatePolicy = BoxKt.d(topCenter, false)
            val alternateKeyHash = composer.compoundKeyHash
            val alternateLocalMap = composer.currentCompositionLocalMap
            val alternateBoxComposedModifier = ComposedModifierKt.c(composer, alternateBoxModifier)
            if (composer.applier == null) {
                androidx.compose.runtime.g_2.r()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            j1_2.b(composer, alternatePolicy, setMeasurePolicy)
            j1_2.b(composer, alternateLocalMap, setCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != alternateKeyHash) {
                CytadexValueConverter.applyCompositeKeyHash(alternateKeyHash, composer, alternateKeyHash, setCompositeKeyHash)
            }
            j1_2.b(composer, alternateBoxComposedModifier, setModifier)
            val secondaryText = alternateButtonText
            // The secondary button mirrors the primary: no text gives an empty group, and its
            // wrapper is remembered until onAlternateClick changes.
            if (secondaryText != null) {
                composer.startReplaceGroup(-1170071186)
                val secondaryModifier = PaddingKt.h(o0_2.c(modifier, 1.0f), 22f, 0.0f, 2)
                val secondaryClick = onAlternateClick
                val secondaryClickChanged = composer.changed(secondaryClick)
                var secondaryHandler = composer.rememberedValue()
                if (secondaryClickChanged || secondaryHandler === empty) {
                    secondaryHandler = ValueFunction(secondaryClick, 13)
                    composer.updateRememberedValue(secondaryHandler)
                }
                @Suppress("UNCHECKED_CAST")
                ButtonVariants.SecondaryButton(
                    secondaryHandler as Function0<Any?>, secondaryModifier, false, null, null,
                    androidx.compose.runtime.internal.a_2.b(1177189857, SecondaryButtonTextContent(secondaryText), composer),
                    composer, 196656, 28
                )
            } else {
                composer.startReplaceGroup(-1178782372)
            }
            composer.endReplaceGroup()
            composer.endNode()
            p0_2.a(composer, o0_2.d(modifier, sectionSpacing))
            // Closes the outer node; the four startReusableNode calls in this body each have a
            // matching endNode.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
