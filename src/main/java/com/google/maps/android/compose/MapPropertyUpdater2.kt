/*
 * Dispatches a two-argument call to one of eleven behaviours chosen by caseId. Cases 0 to 2 update
 * a polyline state or a node's map polyline: the long-click handler, draggable or clickable. Case
 * 3 returns a MetroEntity copy with a new revision. Cases 8 and 9 are plain value functions over a
 * character sequence and header names. The rest take a Composer and changed flags and emit an
 * accessibility title, a settings title, a progress indicator, a delete label or screen content.
 * Arguments are cast with as, so a mismatched type throws ClassCastException.
 */
package com.google.maps.android.compose

import androidx.compose.runtime.Composer
import com.cytadex.core.model.geo.Polyline
import com.cytadex.feature.accessibility.AccessibilityTitle
import app.compose.TextContent
import headers.ExcludedHeaders
import metro.MetroEntity
import resources.loadString
import screens.ScreenContent
import androidx.compose.runtime.updateChangedFlags

class MapPropertyUpdater2 : Function2<Any?, Any?, Any?> {
    val caseId: Int

    public constructor(i: Int) {
        this.caseId = i
    }

    /**
     * With two ints, the second becomes the case and the first is not read.
     */
    public constructor(i: Int, i1: Int) {
        this.caseId = i1
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.caseId) {
            0 -> {
                p1 as PolylineState
                p2 as Function1<com.cytadex.core.model.geo.Polyline?, Unit>
                p1.onLongClick = p2
                return kotlin.Unit
            }
            1 -> {
                p1 as PolylineState
                p2 as Boolean
                // Sets draggable on the state's mapObject, not on a node's polyline as case 2
                // does.
                p1.mapObject.setDraggable(p2)
                return kotlin.Unit
            }
            2 -> {
                p1 as PolylineNode
                p2 as Boolean
                p1.polyline.setClickable(p2)
                return kotlin.Unit
            }
            3 -> {
                p1 as MetroEntity
                p2 as String
                val metroId = p1.metroId
                val metroLanguage = p1.metroLanguage
                val id = p1.id
                val polyline: Polyline = p1.polyline
                // Builds a new MetroEntity that keeps every field of p1 except metroRevision,
                // which becomes p2; p1 is not modified.
                return MetroEntity(
                    metroId = metroId, 
                    metroRevision = p2,
                    metroLanguage = metroLanguage, 
                    id = id, 
                    polyline = polyline 
                )
            }
            4 -> {
                p1 as Composer
                p2 as Int
                // The title is called without checking the flags, and always with
                // updateChangedFlags(1).
                AccessibilityTitle(
                    p1,
                    updateChangedFlags(1)
                )
                return kotlin.Unit
            }
            5 -> {
                p1 as Composer
                val intValue = (p2 as Int)
                if (p1.o(intValue and 1, (intValue and 3) != 2)) {
                    // The title text is loaded from the accessibility module's
                    // settings_accessibility resource each time this branch runs.
                    TextContent(
                        0,
                        p1,
                        null,
                        loadString(
                            p1,
                            com.cytadex.feature.accessibility.R.string.settings_accessibility
                        )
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
                    // Every indicator parameter is passed as null or zero.
                    androidx.compose.material3.ProgressIndicatorKt.a(
                        null, 
                        0L, 
                        0.0f, 
                        0L, 
                        0, p1, 0, 31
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
                    // The label comes from the trip-plan delete string resource rather than a
                    // literal.
                    androidx.compose.material3.TextKt.b(
                        loadString(
                            p1,
                            com.cytadex.feature.tripplan.R.string.delete
                        ), 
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
                        null, 
                        p1, 
                        0, 
                        0,
                        131070
                    )
                } else {
                    p1.D()
                }
                return kotlin.Unit
            }
            8 -> {
                p1 as CharSequence
                p2 as Int
                // Returns the character at index p2; an index outside 0 until length throws
                // IndexOutOfBoundsException.
                return p1[p2]
            }
            9 -> {
                p1 as kotlin.String
                p2 as kotlin.String
                val excludedHeaders: List<String> = ExcludedHeaders.names
                // The result is false only when p1 equals Content-Length ignoring case. For
                // example, content-length gives false and Accept gives true; p2 does not affect
                // the result.
                return !p1.equals("Content-Length", true)
            }
            else -> {
                // Any caseId outside 0 to 9 lands here and composes ScreenContent without a flag
                // check.
                p1 as Composer
                p2 as Int
                ScreenContent(
                    p1,
                    updateChangedFlags(1)
                )
                return kotlin.Unit
            }
        }
    }
}
