/*
 * Draws the text in one of two ways. Mode 0 passes the text alone to TextKt.b. Any other mode
 * builds a layout node holding the ic_general_leaf_12 icon, tinted with the theme's info colour,
 * followed by SimpleText. Both paths call shouldExecute with the changed flags and call
 * skipToGroupEnd when the body is skipped.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.environment

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.k0_2
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText
import composeutils.ComposeHelpers
import resources.IconResources
import app.theme.LocalCytadexColors
import app.theme.CytadexColors
import androidx.compose.ui.Modifier

class EnvironmentLabel(
    val text: String,
    val mode: Int
) : (Composer, Int) -> Unit {
    /**
     * Every non-zero mode takes the icon branch, so mode 1 and mode 7 draw the same thing.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (mode != 0) {
            // changed = 2 passes false and lets the composer skip. 0, 1 or 3 force the body to
            // run.
            if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                val columnMeasurePolicy = k0_2.a(
                    androidx.compose.foundation.layout.b_2.g(2.0f),
                    androidx.compose.ui.Alignment.CenterVertically,
                    composer,
                    54
                )
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val modifier = ComposedModifierKt.c(composer, Modifier)
                val constructor = ComposeUiNode.Companion.b

                if (composer.applier == null) {
                    androidx.compose.runtime.g_2.r()
                }
                // createNode runs only while inserting; later compositions reuse the node through
                // useNode. endNode below must close the node on the path that opened it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }

                j1_2.b(composer, columnMeasurePolicy, ComposeUiNode.Companion.f)
                j1_2.b(composer, localMap, ComposeUiNode.Companion.e)
                val block = ComposeUiNode.Companion.g
                // The key hash is rewritten only on first insert or when the remembered value
                // differs from the current compoundKeyHash.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    ComposeHelpers.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, block)
                }

                j1_2.b(composer, modifier, ComposeUiNode.Companion.d)

                IconKt.b(
                    IconResources.loadVector(
                        composer,
                        R.drawable.ic_general_leaf_12
                    ), null, null, (composer.consume(LocalCytadexColors) as CytadexColors).info, composer, 48, 4
                )
                // The text is emitted after the icon, inside the same node.
                SimpleText(text, composer, 0 )
                composer.endNode()
                return
            }

            // The body was skipped, so nothing is emitted. The return keeps the mode 0 code below
            // from running as well.
            composer.skipToGroupEnd()
            return
        }
        // Mode 0 emits no node of its own; it passes only the text and default arguments to
        // TextKt.b.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            TextKt.b(
                text,
                null,
                0,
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
                null,
                composer,
                0,
                0,
                131070
            )
            return
        }
        composer.skipToGroupEnd()
    }
}
