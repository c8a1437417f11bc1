/*
 * Picks one of four composable bodies by callingClass and runs it with the captured value, taking
 * (scope, composer, flags) as its arguments. The four bodies are an optional error message, a list
 * item showing a MetroArea3 name, a menu item whose click runs a remembered ResetStateLambda, and
 * a suggested-route card. Each body passes the flags to shouldExecute and, when it is not
 * executed, calls skipToGroupEnd. The card body opens three nested layout nodes by hand, named
 * row, column and box, and must close them with endNode in the reverse order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.about.acknowledgement

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import checks.ArgumentChecks
import com.bumptech.glide.integration.compose.GlideImageKt
import com.cytadex.data.gtfs.metroareas.MetroArea3
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanMiscKt
import com.cytadex.feature.tripplan.ui.options.ResetStateLambda
import composeutil.NodeUpdates
import app.cytadex.converters.CytadexValueConverter
import functiontypes.Lambda3
import app.compose.ComposeLambdas
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import resources.PainterResources
import resources.StringResources
import app.theme.CytadexColors
import app.theme.CytadexColorsKt
import app.theme.CytadexTypography
import app.theme.LocalCytadexTypography
import androidx.compose.ui.Modifier

/** Compose content lambdas; [callingClass] selects which one runs. */
class AcknowledgementCardContent(val captured: Any?, val callingClass: Int) : Lambda3 {
    /**
     * Each branch casts captured and p2 and p3 to the types it expects, so a wrong pairing of
     * callingClass and captured fails with ClassCastException before anything is composed. p1 is
     * read only by the list-item branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (callingClass) {
            0 -> {
                // Branch 0 expects an AcknowledgementUiState.Error and never reads p1.
                val error = captured as AcknowledgementUiState.Error
                val composer = p2 as Composer
                val flags = p3 as Int
                // Only bits 0x11 of the flags matter here. For flags = 16 the mask gives 16, so
                // the first argument is false and the composer may skip this body. For flags = 0
                // or 17 it is true and the body runs.
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    val message = error.message
                    // Both branches open and close a replace group, even the empty one, so the
                    // group structure differs between a null and a non-null message and the
                    // composer can tell the two layouts apart.
                    if (message == null) {
                        composer.startReplaceGroup(-695592278)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-695592277)
                        // The message is first turned into text by CytadexValueConverter.resolve
                        // with the current composer. The result goes to TextKt.b, and every other
                        // argument is left at its zero or null value.
                        TextKt.b(CytadexValueConverter.resolve(message, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, null, composer, 0, 0, 131070)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Branch 1 reads only pair.first, which must be a MetroArea3.
                val pair = captured as Pair<*, *>
                val itemScope: ContentSlots = p1 as PlainListItemScope
                val composer = p2 as Composer
                var flags = p3 as Int
                // When bits 0x6 are clear, the scope's state is not yet known, so it is worked out
                // here. If bit 8 is clear it is compared with changed; if bit 8 is set, with
                // changedInstance. The result sets 2 when the scope is unchanged and 4 when it has
                // changed.
                if ((flags and 6) == 0) {
                    flags = flags or (if (!(if ((flags and 8) == 0) composer.changed(itemScope) else composer.changedInstance(itemScope))) 2 else 4)
                }
                // With flags = 2 | 16 = 18, the mask 0x13 gives 18, so the body may be skipped.
                // With flags = 4 | 16 = 20 the mask gives 4 and the body runs.
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    val name = (pair.first as MetroArea3).name
                    // Shifting left by 15 and masking with 0x70000 moves flag bits 1 to 3 up to
                    // bits 16 to 18. For example, flags = 4 becomes 0x20000, which passes the
                    // scope's changed state on to TextItem.
                    itemScope.TextItem(name, null, 0L, 0, null, composer, (flags shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val state = captured as MutableState<Any?>
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    // On the first composition rememberedValue returns Composer.Empty, so the
                    // ResetStateLambda is built once and stored. Later recompositions reuse that
                    // same instance as onClick.
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = ResetStateLambda(state, 1)
                        composer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as Function0<Unit>
                    // The menu text comes from the shared ComposeLambdas.menuItemText slot. The
                    // integer arguments 54 and 508 are passed on unchanged.
                    AndroidMenu_androidKt.b(ComposeLambdas.menuItemText, onClick, null, null, null, false, null, null, null, composer, 54,
                        508)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any callingClass other than 0, 1 or 2 lands here, so captured must then be a
                // NoGroupingResultItem.
                val suggestedRoute = captured as TripPlanResultItem.NoGroupingResultItem
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    val emptyModifier = Modifier
                    val fullWidth = o0_2.c(emptyModifier, 1.0f)
                    val padding = 12f
                    // The horizontal values and the bottom value are all 12f, and the top value is
                    // 4f.
                    val rowModifier = PaddingKt.i(fullWidth, padding, 4f, padding, padding)
                    val rowPolicy = k0_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer,
                        0)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ComposedModifierKt.c(composer, rowModifier)
                    // The same node factory and setters are reused for all three nodes built
                    // below, so they are read once here.
                    val createNode = ComposeUiNode.Companion.b
                    // The nodes cannot be emitted without an applier, so this path ends by
                    // throwing NullPointerException.
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    // While inserting, a new node is created. Otherwise the existing node at this
                    // position is reused, and the setters below update its measure policy, locals,
                    // key hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    j1_2.b(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.e
                    j1_2.b(composer, rowLocals, setLocals)
                    val setHash = ComposeUiNode.Companion.g
                    // The key hash is written only when a node is being inserted or the value
                    // stored in the slot differs from the current compoundKeyHash. This avoids
                    // rewriting it on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        NodeUpdates.applyCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = ComposeUiNode.Companion.d
                    j1_2.b(composer, rowMaterialized, setModifier)
                    if (!(1.0f > 0.0)) {
                        ArgumentChecks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = androidx.compose.foundation.layout.f_2.a(
                        androidx.compose.foundation.layout.Arrangement.Top,
                        androidx.compose.ui.Alignment.Start, composer, 0
                    )
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    // This column is the second node, nested inside the row. It uses the weight
                    // element as its modifier, not the padded row modifier.
                    val columnMaterialized = ComposedModifierKt.c(composer, weight)
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    j1_2.b(composer, columnPolicy, setMeasurePolicy)
                    j1_2.b(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        NodeUpdates.applyCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    j1_2.b(composer, columnMaterialized, setModifier)
                    // The box is the innermost node. It holds either the route image or a fallback
                    // icon.
                    val boxModifier = PaddingKt.h(emptyModifier, 0.0f, 10f, 1)
                    val boxPolicy = BoxKt.d(androidx.compose.ui.Alignment.TopStart, false)
                    val boxHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = ComposedModifierKt.c(composer, boxModifier)
                    if (composer.applier == null) {
                        androidx.compose.runtime.g_2.r()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    j1_2.b(composer, boxPolicy, setMeasurePolicy)
                    j1_2.b(composer, boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxHash) {
                        NodeUpdates.applyCompositeKeyHash(boxHash, composer, boxHash, setHash)
                    }
                    j1_2.b(composer, boxMaterialized, setModifier)
                    val image = suggestedRoute.image
                    val destination = suggestedRoute.destination
                    val origin = suggestedRoute.origin
                    // The image branch and the icon branch use separate replace groups. Switching
                    // between them therefore replaces that content instead of reusing the other
                    // branch's slots.
                    if (image != null) {
                        composer.startReplaceGroup(-1533428225)
                        GlideImageKt.a(suggestedRoute.image, null, null, null, null, 0.0f, null, null, null, null, null, composer, 56, 0,
                            2044)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1533316377)
                        // The fallback icon is tinted with secondaryTextColor, read from the
                        // CytadexColors supplied through LocalCytadexColors.
                        IconKt.b(PainterResources.painter(composer, R.drawable.ic_schedule_train_24), null, null,
                            CytadexColorsKt.secondaryTextColor(composer.consume(CytadexColorsKt.LocalCytadexColors) as CytadexColors, composer), composer, 48, 4)
                        composer.endReplaceGroup()
                    }
                    // This closes the box. The title and the caption that follow are placed in the
                    // column.
                    composer.endNode()
                    val title = StringResources.string(composer, R.string.suggested_routes_schedule)
                    val titleStyle = (composer.consume(LocalCytadexTypography) as CytadexTypography).captionStrong
                    // The title uses the same secondary text color as the fallback icon, and
                    // captionStrong from the current CytadexTypography.
                    TextKt.b(title, null, CytadexColorsKt.secondaryTextColor(composer.consume(CytadexColorsKt.LocalCytadexColors) as CytadexColors, composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65530)
                    // The from-to caption appears only when both origin and destination are
                    // non-null. If either is missing, an empty group is opened instead.
                    if (origin != null && destination != null) {
                        composer.startReplaceGroup(934171094)
                        TripPlanMiscKt.captionText(StringResources.formattedString(R.string.suggested_routes_from_to,
                            arrayOf<Any>(origin, destination), composer), null, 0L, composer, 0, 6)
                    } else {
                        composer.startReplaceGroup(931282049)
                    }
                    // This single endReplaceGroup closes whichever group either branch above
                    // opened, so it must stay after the if/else.
                    composer.endReplaceGroup()
                    // This closes the column. The spacer and trailing icon that follow belong to
                    // the row.
                    composer.endNode()
                    p0_2.a(composer, o0_2.n(emptyModifier, 8f))
                    TripPlanMiscKt.trailingIcon(VerticalAlignElement(androidx.compose.ui.Alignment.Bottom), composer, 0)
                    // This closes the row, the outermost of the three nodes opened in this branch.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
