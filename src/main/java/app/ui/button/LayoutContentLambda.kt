/*
 * Builds the inside of a button in two steps chosen by variant, both called with only a Composer
 * and the changed flags. Any variant other than 0 resolves the text style, falling back to the
 * theme's button typography when the ButtonStyle has none. It then hands TextKt.a a variant-0
 * instance built from the same style and content. Variant 0 emits a Row node padded by the style
 * and centred along both axes, and runs the stored content inside it with RowScopeInstance and the
 * style.
 */
package app.ui.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import outlines.ComposeOutlines
import app.theme.CytadexTypography as AppTypography
import app.theme.LocalCytadexTypography as LocalAppTypography

class LayoutContentLambda(
    @JvmField val style: ButtonStyle,
    @JvmField val content: ComposableLambda,
    @JvmField val variant: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (variant) {
            0 -> {
                // Only the low two bits are tested: the first argument is false only when changed
                // and 3 equals 2.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Row holding the button content, padded by the style's content padding
                    val modifier = PaddingKt.e(Modifier, style.contentPadding)
                    // Arrangement.Center lays the content out horizontally in the middle, and
                    // Alignment.CenterVertically centres each child across the Row's height.
                    val measurePolicy = RowKt.a(Arrangement.Center, Alignment.CenterVertically, composer, 54)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifierKt.c(composer, modifier)
                    val constructor = ComposeUiNode.Companion.b
                    // A node can be emitted only when an applier is present. With none, this path
                    // ends in a thrown NullPointerException.
                    if (composer.applier == null) {
                        ComposablesKt.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // Inserting means first composition, so a fresh node is created. Otherwise the
                    // node already in the slot table is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.b(composer, measurePolicy, ComposeUiNode.Companion.f)
                    Updater.b(composer, localMap, ComposeUiNode.Companion.e)
                    val setCompositeKeyHash = ComposeUiNode.Companion.g
                    // The key hash is written only on insert or when the remembered value differs
                    // from the current hash.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.b(composer, materialized, ComposeUiNode.Companion.d)
                    // The content receives the ButtonStyle as its second argument and a fixed flag
                    // value of 6, rather than bits taken from changed.
                    content.invoke(RowScopeInstance, style, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    var textStyle = style.textStyle
                    // A null textStyle falls back to typography.button read from
                    // LocalAppTypography. Each path opens its own replace-group key, so the
                    // composer tracks the two apart.
                    if (textStyle == null) {
                        composer.startReplaceGroup(1680212611)
                        textStyle = (composer.consume(LocalAppTypography) as AppTypography).button
                    } else {
                        composer.startReplaceGroup(1680211309)
                    }
                    composer.endReplaceGroup()
                    // A new variant-0 instance with the same style and content is created each
                    // time this branch runs. It is passed through ComposableLambdaKt.b under the
                    // fixed key 586788300.
                    TextKt.a(
                        textStyle,
                        ComposableLambdaKt.b(586788300, LayoutContentLambda(style, content, 0), composer),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
