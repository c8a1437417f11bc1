/*
 * Packs eleven numbered two-argument operations and a fallback behind one function type, selected
 * by the type given at construction. Branches 0 to 2 push values onto map objects (marker zIndex
 * and snippet, polyline start cap). Branches 3 and 4 re-stamp entities with a metroRevision, and
 * branch 9 increments a nullable count. The rest are composable bodies driven by a Composer and
 * changed flags. Arguments are cast per branch, so passing the wrong types throws
 * ClassCastException.
 */
package com.google.maps.android.compose

import com.sanjuan.redtulum.R
import android.content.Context
import androidx.compose.material3.TextKt
import androidx.compose.material3.b_2
import androidx.compose.material3.u0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.flow.AnalyticsEventReporter
import app.theme.AppColors
import app.theme.LocalAppColors
import com.google.android.gms.maps.model.Cap
import com.cytadex.data.gtfs.transitline.DefaultTransitLineGroupRepository
import com.cytadex.feature.settings.about.AboutComposableSingletons
import com.cytadex.feature.settings.metro.MetroSelectionScreen
import com.cytadex.map.MapImplType
import items.ListItem
import metro.FullTransitLineGroupEntity
import metro.TransitStopEntity
import resources.StringResources

class h1_2(val type: Int) : (Any?, Any?) -> Any? {

    /**
     * The repository is not kept; this only selects type 3, whose branch calls a static
     * withMetroRevision.
     */
    constructor(repository: DefaultTransitLineGroupRepository) : this(3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (type) {
            0 -> {
                val node = p1 as s1_2
                val value = p2 as Float
                node.b.zIndex = value
                Unit
            }
            1 -> {
                val node = p1 as s1_2
                val value = p2 as String?
                node.b.snippet = value
                val marker = node.b
                // Calling showInfoWindow again on an open window redraws it with the new snippet;
                // a closed window stays closed.
                if (marker.isInfoWindowShown) marker.showInfoWindow()
                Unit
            }
            2 -> {
                val polylineNode = p1 as e2_2
                val cap = p2 as Cap
                // Applied directly to the polyline object held in the node's a.
                polylineNode.a.setStartCap(cap)
                Unit
            }
            3 -> {
                val entity = p1 as FullTransitLineGroupEntity
                val metroRevision = p2 as String
                // Returns the re-stamped entity, not Unit.
                DefaultTransitLineGroupRepository.withMetroRevision(entity, metroRevision)
            }
            4 -> {
                val transitStopEntity = p1 as TransitStopEntity
                val metroRevision = p2 as String
                transitStopEntity.copy(metroRevision = metroRevision)
            }
            5 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                // The body runs only when shouldExecute allows it for these changed bits;
                // otherwise skipToGroupEnd reuses the previous output.
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    TextKt.b(
                        "Environment",
                        null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 6, 0, 131070
                    ) else composer.skipToGroupEnd()
                Unit
            }
            6 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    val colors = composer.consume(LocalAppColors) as AppColors
                    var shapes = colors.shapes
                    // Shapes are built once from surface and onSurfaceDark and saved on colors, so
                    // later compositions reuse the cached value.
                    if (shapes == null) {
                        // Both branches open a replace group with their own key so the slot table
                        // stays aligned when the cached case changes between compositions.
                        composer.startReplaceGroup(-2103521291)
                        val containerColor = colors.surface
                        val contentColor = colors.onSurfaceDark
                        shapes = u0_2.c(containerColor, contentColor, contentColor, contentColor, composer, 2)
                        colors.shapes = shapes
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-2103529041)
                        composer.endReplaceGroup()
                    }
                    b_2.b(
                        AboutComposableSingletons.aboutHeaderLambda,
                        null, AboutComposableSingletons.aboutSectionLambda, null, 0.0f, null,
                        shapes, composer, 390, 186
                    )
                } else composer.skipToGroupEnd()
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                // Has no content: it only skips when allowed and otherwise emits nothing.
                if (!composer.shouldExecute((i and 3) != 2, i and 1)) composer.skipToGroupEnd()
                Unit
            }
            8 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    TextKt.b(StringResources.string(
                        composer,
                        R.string.fab_pay
                    ), null, 0L,
                        0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, composer, 0, 0, 131070
                    ) else composer.skipToGroupEnd()
                Unit
            }
            9 -> {
                p1 as MapImplType
                (p2 as Int?)
                    ?.let { it + 1 } ?: 1
            }
            10 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1)) {
                    val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                    val listener = composer.consume(AnalyticsEventTracking.ListenerLocal) as AnalyticsEventReporter
                    val titleRes = R.string.change_metro_title
                    // The remembered lambda is rebuilt when either the context or the listener
                    // instance changes, or when nothing has been remembered yet.
                    val invalid = composer.changedInstance(context) or composer.changedInstance(listener)
                    var rememberedValue: Any? = composer.rememberedValue()
                    if (invalid || rememberedValue === Composer.Empty) {
                        rememberedValue = f_2(2, context, listener)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    MetroSelectionScreen(null, titleRes, rememberedValue as (Composer, Int) -> Unit, composer, 0)
                } else composer.skipToGroupEnd()
                Unit
            }
            else -> {
                // Any other type casts both arguments to ListItem and answers true regardless of
                // content.
                p1 as ListItem
                p2 as ListItem
                true
            }
        }
    }
}
