/*
 * Holds a composable function of a Composer and changed flags, in which a picks one of six bodies
 * and b and c carry the captured value and callback cast for that body. Branch 0 reads the
 * GoogleMap and its View from the MapApplier. It then remembers an n0_2 factory keyed on the
 * holder, map, density and layout direction, and passes each holder value with a map-bound setter
 * such as p0_2 to j1_2.b or j1_2.c. Last, it runs the content inside CompositionLocalKt.a. The
 * other branches draw an icon button, a padded row of two children, trip plan results, location
 * text, or activity host content. Most branches test the low bits of p2 before drawing.
 */
package com.google.maps.android.compose

import android.view.View
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.j1_2
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.LayoutDirection
import app.theme.LocalCytadexColors
import app.theme.CytadexColors
import app.theme.surfaceColor
import app.ui.button.IconButton
import app.ui.button.tonalButtonColors
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.cytadex.core.components.CytadexComponentActivity
import com.cytadex.feature.settings.metro.MetroCallbackLambda
import com.cytadex.feature.settings.metro.MetroSelectionComposables
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsScreen
import com.cytadex.feature.tripplan.ui.options.LocationText
import core.FunctionDelegate
import helpers.ComposeOutlines
import host.ComposeHost
import units.ScreenDensity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Composable lambdas with two captured values, bundled into one class; [a] selects which one runs.
 */
class o_2 : Function2<Any?, Any?, Any?> {
    /**
     * Branch selector, fixed at construction by either constructor.
     */
    @JvmField
    val a: Int
    /**
     * The captured value. Each branch casts b to its own type, so b must match the chosen a, or
     * invoke throws ClassCastException. The same holds for c.
     */
    @JvmField
    val b: Any?
    @JvmField
    val c: FunctionDelegate<*>

    constructor(state: Any?, callback: FunctionDelegate<*>, kind: Int) {
        a = kind
        b = state
        c = callback
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (a) {
        0 -> {
            val holder = b as e1_2
            val content = c as Function2<androidx.compose.runtime.Composer, Int, Unit>
            p1 as androidx.compose.runtime.Composer
            // When p2 and 3 equals 2 and p1.h() is true, the body is skipped through p1.D(). For
            // example, p2 = 6 gives 6 and 3 = 2.
            if ((p2 as Int) and 3 == 2 && p1.h()) {
                p1.D()
            } else {
                p1.L(-1929095045)
                val map: GoogleMap = (p1.i() as MapApplier).d
                val mapView: View = (p1.i() as MapApplier).e
                val hideDescendantsState = holder.a
                val providedState = holder.c
                if ((hideDescendantsState as MutableState<*>).value as Boolean) {
                    mapView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                }
                val density = p1.M(CompositionLocalsKt.h) as ScreenDensity
                val layoutDirection = p1.M(CompositionLocalsKt.n) as LayoutDirection
                // Kotlin's or on Booleans is not short-circuit, so all four checks run on every
                // call.
                val marker = p1.K(holder) or p1.y(map) or p1.K(density) or p1.c(layoutDirection.ordinal)
                var rememberedValue = p1.w()
                // A new n0_2 is built only when a key check reported true or the slot still holds
                // Composer.Empty; otherwise the stored factory is reused.
                if (marker || rememberedValue == Composer.Empty) {
                    val legacyMap = map
                    rememberedValue = n0_2(holder, legacyMap, density, layoutDirection)
                    p1.p(rememberedValue)
                }
                val factory = rememberedValue as Function0<Unit>
                // Any applier other than MapApplier ends in g_2.r() followed by a
                // NullPointerException.
                if (p1.i() !is MapApplier) {
                    androidx.compose.runtime.g_2.r()
                    throw NullPointerException()
                }
                p1.j()
                if (p1.e()) {
                    p1.C(factory)
                } else {
                    p1.n()
                }
                j1_2.c(p1, density, y0_2.a)

                j1_2.c(p1, layoutDirection, a1_2.a)

                j1_2.c(p1, (holder.b as MutableState<*>).value as String?, b1_2.a)

                // The padding setter is x0_2(map, 1), the same class used with selector 0 further
                // down.
                j1_2.c(p1, (holder.d as MutableState<*>).value as androidx.compose.foundation.layout.PaddingValues?, x0_2(map, 1))

                j1_2.b(p1, (holder.e as MutableState<*>).value as LocationSource?, c1_2(map))

                // From here, holder.a() values are each paired with a setter bound to the same
                // map. p0_2(map, 2) below calls setIndoorEnabled.
                j1_2.b(p1, holder.a().a, o0_2(map, 2))

                j1_2.b(p1, holder.a().b, p0_2(map, 2))

                j1_2.b(p1, holder.a().c, q0_2(map, 2))

                holder.a()
                // The holder.a() result on the line above is not read; the constant false is
                // passed to r0_2(map, 2).
                j1_2.b(p1, false, r0_2(map, 2))

                holder.a()
                j1_2.b(p1, null, o0_2(map, 0))

                // p0_2(map, 0) calls setMapStyle with this value, which may be null.
                j1_2.b(p1, holder.a().d, p0_2(map, 0))

                j1_2.b(p1, holder.a().e, q0_2(map, 0))

                j1_2.b(p1, holder.a().f, r0_2(map, 0))

                j1_2.b(p1, holder.a().g, s0_2(map, 0))

                j1_2.b(p1, (holder.h as MutableState<*>).value as Int?, t0_2(map, 0))
                // Values from holder.b() are routed the same way, one setter per field from a
                // through j.
                j1_2.b(p1, holder.b().a, u0_2(map))
                j1_2.b(p1, holder.b().b, v0_2(map))
                j1_2.b(p1, holder.b().c, w0_2(map))
                j1_2.b(p1, holder.b().d, x0_2(map, 0))
                j1_2.b(p1, holder.b().e, o0_2(map, 1))
                // p0_2(map, 1) sets uiSettings.isScrollGesturesEnabled, so this value must be a
                // non-null Boolean.
                j1_2.b(p1, holder.b().f, p0_2(map, 1))
                j1_2.b(p1, holder.b().g, q0_2(map, 1))
                j1_2.b(p1, holder.b().h, r0_2(map, 1))
                j1_2.b(p1, holder.b().i, s0_2(map, 1))
                j1_2.b(p1, holder.b().j, t0_2(map, 1))
                j1_2.c(p1, (providedState as MutableState<*>).value as b_2?, z0_2.a)
                p1.q()
                p1.F()
                MapClickListenersKt.c(p1, 0)
                // The content runs last, after p1.q() and p1.F(), under a value computed from the
                // same providedState.
                CompositionLocalKt.a(c_2.a.a((providedState as MutableState<*>).value as b_2?), content, p1, 8)
            }
            Unit
        }
        1 -> {
            val contentDescription = b as String
            val onTitleClicked = c as Function1<Any?, Unit>
            p1 as androidx.compose.runtime.Composer
            // Both checks use the low bits of p2: bit 1 and whether p2 and 3 differs from 2.
            if (p1.o(p2 as Int and 1, p2 and 3 != 2)) {
                // A blank description still opens a group, with p1.L(-468667748), so p1.F() below
                // closes a group on either path.
                if (!contentDescription.isBlank()) {
                    p1.L(539298344)
                    val changed = p1.K(onTitleClicked)
                    var rememberedValue = p1.w()
                    // The MetroCallbackLambda is rebuilt only when onTitleClicked changed or
                    // nothing is stored yet.
                    if (changed || rememberedValue == Composer.Empty) {
                        rememberedValue = MetroCallbackLambda(0, onTitleClicked)
                        p1.p(rememberedValue)
                    }
                    IconButton(
                        rememberedValue as Function0<Unit>, null, false, null,
                        tonalButtonColors(surfaceColor(p1.M(LocalCytadexColors) as CytadexColors, p1), 0L, p1, 5),
                        MetroSelectionComposables.iconContent, p1, 196608, 14
                    )
                } else {
                    p1.L(-468667748)
                }
                p1.F()
            } else {
                p1.D()
            }
            Unit
        }
        2 -> {
            val state2 = b as ComposableLambda
            val child = c as ComposableLambda
            p1 as androidx.compose.runtime.Composer
            val additionalState = p2 as Int
            if (p1.o(additionalState and 1, additionalState and 3 != 2)) {
                val padding = 8f
                val primary = Modifier
                // Applies 8f on the first and third padding arguments and 0f on the other two.
                val egoModifier = PaddingKt.j(primary, padding, 0f, padding, 0f, 10)
                val arrangement = androidx.compose.foundation.layout.Arrangement.Start
                val measurePolicy = androidx.compose.foundation.layout.k0_2.a(
                    arrangement, androidx.compose.ui.Alignment.CenterVertically, p1, 48
                )
                val i1 = p1.G()
                val currentCompositionLocalMap = p1.m()
                val materializedModifier = ComposedModifierKt.c(p1, egoModifier)
                val constructor = ComposeUiNode.Companion.b
                if (p1.i() == null) {
                    androidx.compose.runtime.g_2.r()
                    throw NullPointerException()
                }
                p1.B()
                if (p1.e()) {
                    p1.C(constructor)
                } else {
                    p1.n()
                }
                j1_2.b(p1, measurePolicy, ComposeUiNode.Companion.f)
                j1_2.b(p1, currentCompositionLocalMap, ComposeUiNode.Companion.e)
                val setCompositeKeyHash = ComposeUiNode.Companion.g
                // The composite key hash is written only when p1.e() is true or the stored value
                // differs from i1.
                if (p1.e() || p1.w() != i1) {
                    ComposeOutlines.updateCompositeKeyHash(i1, p1, i1, setCompositeKeyHash)
                }
                j1_2.b(p1, materializedModifier, ComposeUiNode.Companion.d)
                // state2 and child are invoked in that order, with p0_2.a given a modifier built
                // from the same 8f in between.
                state2.invoke(p1, 0)
                androidx.compose.foundation.layout.p0_2.a(p1, androidx.compose.foundation.layout.o0_2.n(primary, padding))
                child.invoke(p1, 0)
                p1.q()
            } else {
                p1.D()
            }
            Unit
        }
        3 -> {
            val state3 = b as TripPlanState2.Error
            val onEvent = c as Function1<Any?, Unit>
            p1 as androidx.compose.runtime.Composer
            // p2 is not read here; the flags come from updateChangedFlags(1).
            val dirty = updateChangedFlags(1)
            TripPlanResultsScreen.TripPlanContent(state3, onEvent, p1, dirty)
            Unit
        }
        4 -> {
            val text = b as String
            val onEditClicked = c as Function0<Unit>
            p1 as androidx.compose.runtime.Composer
            if (p1.o(p2 as Int and 1, p2 and 3 != 2)) {
                // Both optional parameters take defaults, with 0L for the second argument and 2 as
                // the final flag.
                LocationText(text, 0L, onEditClicked, p1, 0, 2)
            } else {
                p1.D()
            }
            Unit
        }
        else -> {
            val activity = b as CytadexComponentActivity
            val content = c as Function2<Any?, Any?, Any?>
            p1 as androidx.compose.runtime.Composer
            // As in branch 3, the flags passed on come from updateChangedFlags(1) rather than p2.
            val dirty = updateChangedFlags(1)
            ComposeHost.setContent(activity, content, p1, dirty)
            Unit
        }
    }

    /**
     * The third argument is not stored; this constructor assigns the same three fields as the
     * other one.
     */
    constructor(state: Any?, callback: FunctionDelegate<*>, unused: Int, kind: Int) {
        a = kind
        b = state
        c = callback
    }
}
