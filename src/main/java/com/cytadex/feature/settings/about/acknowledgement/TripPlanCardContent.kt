/*
 * Picks one of five composable bodies by callingClass and runs it with the captured value, taking
 * (scope, composer, flags) as its arguments. Branch 0 hands an AcknowledgementUiState and the
 * inner padding to AcknowledgementsContent. Branches 1 to 3 show a single text list item: a
 * MetroArea2 name, a plain string, or a section header title. Every other value builds a TodBanner
 * card from a column node with a nested row node. In the card, todInfo decides between the
 * TodBanner helpers: the info and route variants when it is present, and bannerContent and
 * routeText when it is null.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.about.acknowledgement

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.k0_2
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.j1_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import checks.ArgumentChecks
import com.bumptech.glide.integration.compose.GlideImageKt
import com.cytadex.data.gtfs.metroareas.MetroArea2
import com.cytadex.data.tripplan.full.TodBanner
import com.cytadex.feature.tripplan.model.TagAttributeGroup
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute
import com.cytadex.feature.tripplan.ui.content.misc.TripPlanAttributesKt
import composeutil.NodeUpdates
import functiontypes.Lambda3
import app.ui.content.ClickableListItemScope
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import lists.ImmutableLists
import app.tripplan.ui.TodBannerKt
import androidx.compose.ui.Modifier

/** Compose content lambdas; [callingClass] selects which one runs. */
class TripPlanCardContent(val captured: Any?, val callingClass: Int) : Lambda3 {
    /**
     * Each branch casts captured and its arguments to the types it expects, so a mismatched
     * callingClass fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (callingClass) {
            0 -> {
                // p1 here is the PaddingValues handed to the slot. Its changed state is found with
                // plain changed, because this branch does not check bit 8 as the list branches do.
                val state = captured as AcknowledgementUiState
                val innerPadding = p1 as PaddingValues
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    // Sets 2 when the padding equals the previous value and 4 when it differs, but
                    // only if bits 0x6 did not already carry that state.
                    flags = flags or (if (!composer.changed(innerPadding)) 2 else 4)
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // Shifting left by 3 and masking with 0x70 moves flag bits 1 to 3 to bits 4 to
                    // 6. For example, flags = 4 becomes 32, which passes the padding's changed
                    // state as the second parameter's flag.
                    AcknowledgementsScreenKt.AcknowledgementsContent(state, innerPadding, composer, (flags shl 3) and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val pair = captured as Pair<*, *>
                val itemScope: ContentSlots = p1 as PlainListItemScope
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (!(if ((flags and 8) == 0) composer.changed(itemScope) else composer.changedInstance(itemScope))) 2 else 4)
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    // Unlike the MetroArea3 list item, this branch reads pair.second and expects a
                    // MetroArea2.
                    val name = (pair.second as MetroArea2).name
                    itemScope.TextItem(name, null, 0L, 0, null, composer, (flags shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // captured is shown as is, so it must be a non-null String.
                val str = captured as String
                val itemScope: ContentSlots = p1 as PlainListItemScope
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (!(if ((flags and 8) == 0) composer.changed(itemScope) else composer.changedInstance(itemScope))) 2 else 4)
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    itemScope.TextItem(str, null, 0L, 0, null, composer, (flags shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // The header branch takes a ClickableListItemScope rather than a
                // PlainListItemScope. Both are used only through ContentSlots.TextItem.
                val sectionHeaderResultItem = captured as TripPlanResultItem.SectionHeaderResultItem
                val itemScope: ContentSlots = p1 as ClickableListItemScope
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (!(if ((flags and 8) == 0) composer.changed(itemScope) else composer.changedInstance(itemScope))) 2 else 4)
                }
                if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
                    val title = sectionHeaderResultItem.title
                    itemScope.TextItem(title, null, 0L, 0, null, composer, (flags shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // callingClass values from 4 upward all reach this branch and need a TodBanner.
                val banner = captured as TodBanner
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    val spacing = 8f
                    val emptyModifier = Modifier
                    val columnModifier = PaddingKt.g(emptyModifier, spacing, 10f)
                    val columnPolicy = androidx.compose.foundation.layout.f_2.a(
                        androidx.compose.foundation.layout.Arrangement.Top,
                        androidx.compose.ui.Alignment.Start, composer, 0
                    )
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ComposedModifierKt.c(composer, columnModifier)
                    // The node factory and setters read here are reused for the inner row node
                    // below.
                    val createNode = ComposeUiNode.Companion.b
                    // Without an applier the node cannot be emitted, so this path throws
                    // NullPointerException.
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
                    val setMeasurePolicy = ComposeUiNode.Companion.f
                    j1_2.b(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.e
                    j1_2.b(composer, columnLocals, setLocals)
                    val setHash = ComposeUiNode.Companion.g
                    // The stored key hash is rewritten only when inserting or when the slot's
                    // value differs from compoundKeyHash.
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        NodeUpdates.applyCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = ComposeUiNode.Companion.d
                    j1_2.b(composer, columnMaterialized, setModifier)
                    // taxiProvider is dereferenced without a null check, so the banner must carry
                    // one, and it must have a logo and a route.
                    val taxiProvider = banner.taxiProvider
                    val todInfo = banner.todInfo
                    val logo = taxiProvider.logo
                    val route = taxiProvider.route
                    GlideImageKt.a(logo.url, null, o0_2.d(emptyModifier, 25f), null, null, 0.0f, null, null, null, null, null, composer,
                        440, 0, 2040)
                    p0_2.a(composer, o0_2.d(emptyModifier, spacing))
                    val todInfoShown: Unit?
                    if (todInfo == null) {
                        composer.startReplaceGroup(-1657260584)
                        composer.endReplaceGroup()
                        todInfoShown = null
                    } else {
                        composer.startReplaceGroup(-1657260583)
                        TodBannerKt.todInfoContent(todInfo, composer, 0)
                        composer.endReplaceGroup()
                        todInfoShown = Unit
                    }
                    // When todInfo is null, the general bannerContent is shown in its place. The
                    // two blocks together show exactly one of the two.
                    if (todInfoShown == null) {
                        composer.startReplaceGroup(-192005261)
                        TodBannerKt.bannerContent(banner, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-192007896)
                        composer.endReplaceGroup()
                    }
                    p0_2.a(composer, o0_2.d(emptyModifier, spacing))
                    val rowPolicy = k0_2.a(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.CenterVertically, composer,
                        48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ComposedModifierKt.c(composer, emptyModifier)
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
                    j1_2.b(composer, rowPolicy, setMeasurePolicy)
                    j1_2.b(composer, rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        NodeUpdates.applyCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    j1_2.b(composer, rowMaterialized, setModifier)
                    val currency = banner.currency
                    // The price tag appears only when currency is non-null. It is wrapped as a
                    // single group holding a single PriceTagAttribute built with the value 2.
                    if (currency == null) {
                        composer.startReplaceGroup(1055212870)
                    } else {
                        composer.startReplaceGroup(1055212871)
                        TripPlanAttributesKt.attributeGroups(
                            ImmutableLists.of(TagAttributeGroup(ImmutableLists.of(TripPlanTagAttribute.PriceTagAttribute(currency, 2)))),
                            composer, 0
                        )
                    }
                    // This endReplaceGroup closes whichever group the currency branches opened, so
                    // it must stay outside the if/else.
                    composer.endReplaceGroup()
                    if (!(1.0f > 0.0)) {
                        ArgumentChecks.illegalArgument("invalid weight; must be greater than zero")
                    }
                    p0_2.a(composer, LayoutWeightElement(1.0f, true))
                    p0_2.a(composer, o0_2.n(emptyModifier, spacing))
                    val routeShown: Unit?
                    if (todInfo == null) {
                        composer.startReplaceGroup(1055593302)
                        composer.endReplaceGroup()
                        routeShown = null
                    } else {
                        composer.startReplaceGroup(1055593303)
                        TodBannerKt.todInfoRoute(todInfo, route.name, null, composer, 0)
                        composer.endReplaceGroup()
                        routeShown = Unit
                    }
                    if (routeShown == null) {
                        composer.startReplaceGroup(-1905606943)
                        TodBannerKt.routeText(route.name, null, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1905611748)
                        composer.endReplaceGroup()
                    }
                    // The first endNode closes the row and the second closes the column. The order
                    // matches the nesting opened above.
                    composer.endNode()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
