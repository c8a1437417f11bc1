/*
 * Renders one of three composable bodies chosen by mode, reading content and the Composer from the
 * two arguments. Mode 0 and the default branch read the changed flags from initialValue and skip
 * their body when shouldExecute returns false. Mode 1 calls AcknowledgementsScreen every time. The
 * default branch opens a layout node by hand on the composer, fills it with an icon and styled
 * text, and closes it again. startReusableNode and endNode must stay paired, or the composer's
 * group structure is left unbalanced.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.environment

import com.sanjuan.redtulum.R
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.foundation.layout.k0_2
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementUiState
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsScreen
import composeutils.ComposeHelpers
import resources.IconResources
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.CytadexColors
import app.theme.CytadexTypography
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor
import androidx.compose.ui.Modifier

/**
 * mode 0 shows the dropdown trailing icon from an MutableState<Boolean>, and mode 1 shows the
 * acknowledgements screen. Any other mode shows the ic_cardiology_12 icon followed by the text.
 */
class EnvironmentItemContent(
    val content: Any?,
    val mode: Int,
) : Function2<Any?, Any?, Unit> {

    // Always uses mode 1, whatever is passed.
    constructor(state: AcknowledgementUiState, ignored: Int) : this(state as Any?, 1)

    /**
     * For mode 0 and the default branch, value must be the Composer and initialValue the Int
     * changed flags.
     */
    override fun invoke(value: Any?, initialValue: Any?) {
        when (mode) {
            0 -> {
                val enabled = content as MutableState<Boolean>
                val composer = value as Composer
                val changed = initialValue as Int

                // changed = 2 passes false and lets the composer skip. Any other low-bit value
                // forces the body to run.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // The branch reads enabled.value during composition, so it recomposes whenever
                    // that state changes.
                    ExposedDropdownMenuDefaults.a.a(
                        enabled.value,
                        null,
                        composer,
                        0,
                        2
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val state = content as AcknowledgementUiState
                val composer = value as Composer
                // This branch ignores initialValue and always passes updateChangedFlags(1) as the flags.
                AcknowledgementsScreen(
                    state,
                    composer,
                    updateChangedFlags(1)
                )
            }
            else -> {
                val text = content as String
                val composer = value as Composer
                val changed = initialValue as Int

                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    val columnMeasurePolicy = k0_2.a(
                        androidx.compose.foundation.layout.b_2.g(2.0f),
                        androidx.compose.ui.Alignment.CenterVertically,
                        composer,
                        54
                    )
                    // The key hash, the locals map and the modifier are all read before the node
                    // is started at startReusableNode.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = ComposedModifierKt.c(composer, Modifier)
                    val constructor = ComposeUiNode.Companion.b

                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                    }
                    // While inserting (first composition) a new node is built with constructor. On
                    // recomposition, useNode takes the existing node, so it is not rebuilt each
                    // time.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }

                    j1_2.b(composer, columnMeasurePolicy, ComposeUiNode.Companion.f)
                    j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                    val block = ComposeUiNode.Companion.g
                    // The key hash is written only on insert or when the remembered value differs
                    // from compoundKeyHash. An unchanged position does no extra work.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, block)
                    }

                    j1_2.b(composer, modifier, ComposeUiNode.Companion.d)

                    // The ic_cardiology_12 vector is tinted with the theme's good colour. It is
                    // emitted before the text inside the same node.
                    IconKt.b(
                        IconResources.loadVector(
                            composer,
                            R.drawable.ic_cardiology_12
                        ),
                        null,
                        null,
                        (composer.consume(LocalCytadexColors) as CytadexColors).good,
                        composer,
                        48,
                        4
                    )

                    // The style comes from LocalCytadexTypography. The color is the surface color
                    // of LocalCytadexColors passed through highEmphasisColor.
                    val textStyle = (composer.consume(LocalCytadexTypography) as CytadexTypography).supportiveStrong
                    TextKt.b(
                        text,
                        null,
                        highEmphasisColor(
                            onSurfaceColor(
                                composer.consume(LocalCytadexColors) as CytadexColors,
                                composer
                            ), composer
                        ),
                        0,
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        0,
                        0,
                        false,
                        0,
                        0,
                        null,
                        textStyle,
                        composer,
                        0,
                        0,
                        65530
                    )
                    // Closes the node opened by startReusableNode. The return stops skipToGroupEnd
                    // from running after a body that was composed.
                    composer.endNode()
                    return
                }

                // Reached only when shouldExecute returned false. Nothing is emitted, and the
                // output from the previous composition stays in place.
                composer.skipToGroupEnd()
            }
        }
    }
}
