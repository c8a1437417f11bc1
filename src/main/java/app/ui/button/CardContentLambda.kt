/*
 * Runs one of three bodies chosen by variant. Variant 0 forwards a RowScope and a ButtonStyle to a
 * stored ComposableLambda, or skips. Variant 1 is a measure step: it turns a minimum and a maximum
 * height into pixel bounds, merges them with the incoming constraints, measures the child and
 * returns the layout result. Any other variant emits a promotion banner: a Row node holding a
 * weighted Column of title and subtitle, a spacer and an optional call-to-action label. The node
 * calls must stay paired in the order Row opened, Column opened, Column closed, Row closed.
 */
package app.ui.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.AnnotatedString
import checks.LayoutChecks
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.PlainText
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanLabel
import kotlin.jvm.internal.PropertyReference0Impl
import lambdas.PlacementLambda
import outlines.ComposeOutlines
import app.theme.CytadexColors as AppColors
import app.theme.CytadexTypography as AppTypography
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.LocalCytadexTypography as LocalAppTypography
import app.theme.secondaryColor
import unit.ConstraintsMath
import unit.Dimension
import unit.PackedConstraints

class CardContentLambda(
    @JvmField val variant: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : sa0.n_2<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val content = first as ComposableLambda
                val style = second as ButtonStyle
                val scope = p1 as RowScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // Unknown scope state (bits 1 and 2 both zero) is settled by asking the composer.
                // The result is 4 if the scope changed and 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Only bits 1 to 3 of changed are passed on, so the force bit and the higher
                    // bits never reach the content.
                    content.invoke(scope, style, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val minHeightProperty = first as PropertyReference0Impl
                val maxHeightProvider = second as Function0<*>
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as PackedConstraints
                // The minimum comes from a property reference and the maximum from a provider.
                // Both are therefore read again on every measure pass rather than captured once.
                val minHeight = (minHeightProperty.get() as Dimension).value
                val maxHeight = (maxHeightProvider.invoke() as Dimension).value
                val widthIsNaN = Float.NaN.isNaN()
                var minHeightPx = 0
                var maxWidth: Int
                if (!widthIsNaN) {
                    maxWidth = scope.r0(Float.NaN)
                    if (maxWidth < 0) {
                        maxWidth = 0
                    }
                } else {
                    maxWidth = Int.MAX_VALUE
                }
                var maxHeightPx: Int
                // A NaN maximum leaves the height unbounded at Int.MAX_VALUE. Otherwise a negative
                // result is raised to 0.
                if (!maxHeight.isNaN()) {
                    maxHeightPx = scope.r0(maxHeight)
                    if (maxHeightPx < 0) {
                        maxHeightPx = 0
                    }
                } else {
                    maxHeightPx = Int.MAX_VALUE
                }
                var minWidth: Int
                if (!Float.NaN.isNaN()) {
                    minWidth = scope.r0(Float.NaN)
                    if (minWidth < 0) {
                        minWidth = 0
                    }
                    if (minWidth > maxWidth) {
                        minWidth = maxWidth
                    }
                    if (minWidth == Int.MAX_VALUE) {
                        minWidth = 0
                    }
                } else {
                    minWidth = 0
                }
                // A NaN minimum leaves minHeightPx at 0. Otherwise the value is floored at 0 and
                // capped at maxHeightPx, so a minimum worth 120 against a maximum of 80 becomes
                // 80. A candidate equal to Int.MAX_VALUE is never used as a minimum, and 0 stays.
                if (!minHeight.isNaN()) {
                    var minHeightCandidate = scope.r0(minHeight)
                    if (minHeightCandidate < 0) {
                        minHeightCandidate = 0
                    }
                    if (minHeightCandidate > maxHeightPx) {
                        minHeightCandidate = maxHeightPx
                    }
                    if (minHeightCandidate != Int.MAX_VALUE) {
                        minHeightPx = minHeightCandidate
                    }
                }
                // The computed bounds are packed first. They are then combined with the incoming
                // constraints through ConstraintsMath.constrain before the child is measured.
                val packed = ConstraintsMath.pack(minWidth, maxWidth, minHeightPx, maxHeightPx)
                val placeable = measurable.W(ConstraintsMath.constrain(constraints.value, packed))
                return MeasureScope.j1(scope, placeable.a, placeable.b, PlacementLambda(placeable, 7))
            }
            else -> {
                // The banner reads subtitle, ctaText and ctaIcon from the item. The title arrives
                // separately and may be null, in which case no title text is emitted.
                val item = first as TripPlanResultItem.PromotionBannerResultItem
                val subtitle = item.subtitle
                val title = second as AnnotatedString?
                val composer = p2 as Composer
                val changed = p3 as Int
                // This variant sets no bit for p1, which it never reads. The first argument is
                // false only when changed and 0x11 equals 16.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val modifier = PaddingKt.f(SizeKt.c(Modifier, 1.0f), 16f)
                    val rowPolicy = RowKt.a(Arrangement.Start, Alignment.Top, composer, 0)
                    // The key hash, local map and materialized modifier are captured before
                    // startReusableNode, so they describe this Row's place in the composition.
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap = composer.currentCompositionLocalMap
                    val rowModifier = ComposedModifierKt.c(composer, modifier)
                    val constructor = ComposeUiNode.Companion.b
                    // A node can be emitted only when an applier is present. With none, this path
                    // ends in a thrown NullPointerException.
                    if (composer.applier == null) {
                        ComposablesKt.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    // On first composition a new node is built from the constructor. On
                    // recomposition the existing node is reused instead.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    Updater.b(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = ComposeUiNode.Companion.e
                    Updater.b(composer, rowLocalMap, setLocalMap)
                    val setCompositeKeyHash = ComposeUiNode.Companion.g
                    // The key hash is written only on insert or when it differs from the
                    // remembered one, which avoids an update when nothing changed.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.d
                    Updater.b(composer, rowModifier, setModifier)
                    if (!(1.0f > 0.0)) {
                        LayoutChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true lets the Column take whatever Row width remains
                    // after the spacer and the label.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.a(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val columnModifier = ComposedModifierKt.c(composer, weight)
                    if (composer.applier == null) {
                        ComposablesKt.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.b(composer, columnPolicy, setMeasurePolicy)
                    Updater.b(composer, columnLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        ComposeOutlines.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    Updater.b(composer, columnModifier, setModifier)
                    // Each branch opens its own replace-group key, so the composer can tell which
                    // branch ran last time. The shared endReplaceGroup then closes whichever group
                    // was opened.
                    if (title == null) {
                        composer.startReplaceGroup(41815176)
                    } else {
                        composer.startReplaceGroup(41815177)
                        TextKt.c(
                            title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            (composer.consume(LocalAppTypography) as AppTypography).captionStrong, composer, 0, 0, 131070,
                        )
                    }
                    composer.endReplaceGroup()
                    // The 4-unit spacer appears only when both title and subtitle are present, so
                    // a single line of text has no gap below it.
                    if (title != null && subtitle != null) {
                        composer.startReplaceGroup(416996148)
                        SpacerKt.a(composer, SizeKt.d(Modifier, 4f))
                    } else {
                        composer.startReplaceGroup(38973686)
                    }
                    composer.endReplaceGroup()
                    if (subtitle == null) {
                        composer.startReplaceGroup(42042747)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(42042748)
                        PlainText(subtitle, null, 0L, composer, 0, 6)
                        composer.endReplaceGroup()
                    }
                    // This endNode closes the Column. The spacer and label that follow are
                    // children of the Row.
                    composer.endNode()
                    SpacerKt.a(composer, SizeKt.n(Modifier, 8f))
                    val ctaText = item.ctaText
                    // With no ctaText the replace group stays empty, and the Row ends after the
                    // 8-unit spacer.
                    if (ctaText == null) {
                        composer.startReplaceGroup(669491772)
                    } else {
                        composer.startReplaceGroup(669491773)
                        // The label background is secondaryColor of the app colors, while its text
                        // and icon take onSecondary.
                        val backgroundColor = secondaryColor(composer.consume(LocalAppColors) as AppColors, composer)
                        // the app colors are read again as the receiver of the color scheme lookup
                        composer.consume(LocalAppColors)
                        // Text color and icon tint both read onSecondary of the same ColorScheme, so
                        // they always match.
                        val textColor = (composer.consume(ColorSchemeKt.a) as ColorScheme).onSecondary
                        val alignment = VerticalAlignElement(Alignment.Bottom)
                        val ctaIcon = item.ctaIcon
                        composer.consume(LocalAppColors)
                        val iconTint = (composer.consume(ColorSchemeKt.a) as ColorScheme).onSecondary
                        TripPlanLabel(backgroundColor, textColor, ctaText, alignment, ctaIcon, iconTint, composer, 0, 0)
                    }
                    composer.endReplaceGroup()
                    // This closes the Row opened at the top of this branch, which balances the two
                    // startReusableNode calls.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
