/*
 * Dispatches a two-argument call to one of eleven behaviours chosen by caseId, which is fixed when
 * the object is built. Cases 0 to 2 push a value into a PolylineState or a node's map polyline:
 * the click handler, the points or the width. Case 9 wraps a Drawable and an Anchor into an
 * AnchoredDrawable and returns it. Every other case takes a Composer and an Int of changed flags
 * and emits UI. Most of these emit only when p1.o(...) returns true and otherwise call p1.D();
 * case 4 skips that check. Arguments are cast with as, so a mismatched argument type throws
 * ClassCastException, though generic type arguments are not checked.
 */
package com.google.maps.android.compose

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composer
import buttons.tonalButtonColors
import com.cytadex.core.model.image.Anchor
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsHeader
import com.cytadex.feature.settings.language.LanguageComposables
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressScreen
import com.cytadex.feature.tripplan.ui.options.StopLocationIcon
import app.compose.ActionBarUpButton
import app.image2.AnchoredDrawable
import resources.loadPainter
import app.theme.LocalCytadexColors
import app.theme.CytadexColors
import androidx.compose.runtime.updateChangedFlags

class ComposeSwitchLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Values 0 to 9 select a named case; any other value, negatives included, falls to the image
     * case in else.
     */
    val caseId: Int

    // The argument is ignored: this constructor always selects case 4.
    public constructor(i: Int) {
        this.caseId = 4
    }

    /**
     * Here i is stored as the case directly and b is not read.
     */
    public constructor(i: Int, b: Byte) {
        this.caseId = i
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.caseId) {
            // Replaces the state's click callback; the callback receives a nullable Polyline.
            0 -> {
                p1 as PolylineState
                p2 as Function1<com.cytadex.core.model.geo.Polyline?, Unit>
                p1.onClick = p2
                return kotlin.Unit
            }
            // The list goes straight to the map polyline's setPoints, replacing all of its points.
            1 -> {
                p1 as PolylineNode
                p2 as List<com.google.android.gms.maps.model.LatLng>
                p1.polyline.setPoints(p2)
                return kotlin.Unit
            }
            // p2 must be a boxed Float; an Int or a Double fails the cast.
            2 -> {
                p1 as PolylineNode
                p2 as Float
                p1.polyline.setWidth(p2)
                return kotlin.Unit
            }
            3 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                // p2 holds Compose changed flags: o gets bit 0 and whether the low two bits differ
                // from 2, so flags 2 give o(0, false) and flags 3 give o(1, true). When o returns
                // false the text is skipped and D is called instead.
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    // The hint is a fixed English literal here rather than a loaded string
                    // resource.
                    androidx.compose.material3.TextKt.b(
                        "Type the server configuration file name, i.e 'prod'.", 
                        null, 
                        0L,
                        0L, 
                        null, 
                        null, 
                        null, 
                        0L, 
                        null, 
                        null, 
                        0L, 
                        0,
                        false, 
                        0,
                        0, 
                        null, 
                        null, p1, 6, 0, 131070
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            4 -> {
                p1 as Composer
                p2 as Int
                // There is no flag check in this case; the header always gets
                // updateChangedFlags(1), which does not come from p2.
                AcknowledgementsHeader(
                    p1,
                    updateChangedFlags(1)
                )
                return kotlin.Unit
            }
            5 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    val colorsLocal = LocalCytadexColors
                    // Both colour arguments start from onSurfaceDark; the second is passed through
                    // x_2.b with 0.3f first.
                    ActionBarUpButton(
                        tonalButtonColors(
                            (p1.M(colorsLocal) as CytadexColors).onSurfaceDark,
                            androidx.compose.ui.graphics.x_2.b(
                                (p1.M(colorsLocal) as CytadexColors).onSurfaceDark,
                                0.3f
                            ),
                            p1,
                            1
                        ),
                        null,
                        null,
                        p1,
                        0,
                        6
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            6 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    val cytadexColors = p1.M(LocalCytadexColors) as CytadexColors
                    // List item colors are computed once and cached on the color set.
                    var listItemColors: androidx.compose.material3.t0_2? = cytadexColors.cachedListItemColors
                    // Only the first call for a given colour set runs this branch. The cached
                    // colours keep the surfaceDark and onSurfaceDark values read at that time, and
                    // nothing here rebuilds them.
                    if (listItemColors == null) {
                        // Each branch calls L with its own constant and then F, so both paths make
                        // the same pair of calls.
                        p1.L(-2103521291)
                        val defaultValue = androidx.compose.material3.u0_2.a
                        val surface = cytadexColors.surfaceDark
                        val onSurface = cytadexColors.onSurfaceDark
                        // surfaceDark is passed once and onSurfaceDark three times.
                        listItemColors = androidx.compose.material3.u0_2.c(surface, onSurface, onSurface, onSurface, p1, 2)
                        cytadexColors.cachedListItemColors = listItemColors
                        p1.F()
                    } else {
                        p1.L(-2103529041)
                        p1.F()
                    }
                    // Headline and supporting content come from LanguageComposables;
                    // listItemColors is either the cached object or the one just built.
                    androidx.compose.material3.b_2.b(
                        LanguageComposables.headline,
                        null, LanguageComposables.supporting, null, 0.0f, null, listItemColors, p1, 390, 186
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            7 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    ChangeMetroProgressScreen(
                        null,
                        p1,
                        0
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            8 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    StopLocationIcon(
                        p1,
                        0
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            9 -> {                
                // This is the only case that returns something other than Unit: a new
                // AnchoredDrawable pairing the Drawable with its Anchor.
                return AnchoredDrawable(
                    (p1 as Drawable),
                    (p2 as Anchor)
                )
            }
            else -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    // Loads the img_map_intermediate_36 drawable through loadPainter and passes
                    // the painter to ImageKt.a with a null description.
                    androidx.compose.foundation.ImageKt.a(
                        loadPainter(
                            com.cytadex.feature.tripplan.R.drawable.img_map_intermediate_36,
                            0,
                            p1
                        ),
                        null, null, null, null, 0.0f, null, p1, 48, 124
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
        }
    }
}
