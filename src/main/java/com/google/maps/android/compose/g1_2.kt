/*
 * Bundles ten numbered two-argument operations into one function object, picking one by the
 * integer type set at construction. Branches 0 and 1 write marker visibility and rotation through
 * the node's b, branch 2 returns a BicycleStationEntity copy with a new metroRevision, and branch
 * 8 counts. The other numbered branches are composable bodies that take a Composer and changed
 * flags. Each call casts its arguments to the types its branch expects, so a mismatched argument
 * throws ClassCastException.
 */
package com.google.maps.android.compose

import com.sanjuan.redtulum.R
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.x_2
import app.compose.ActionBarUpButton
import app.theme.AppColors
import app.theme.LocalAppColors
import app.ui.button.tonalButtonColors
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementsRoute
import com.cytadex.feature.settings.language.ChangeMetroLanguageRoute
import com.cytadex.feature.tripplan.preferences.SectionDivider
import items.ListItem
import kotlin.coroutines.CoroutineContext
import metro.BicycleStationEntity
import resources.IconResources
import screens.ScreenContent

class g1_2 : (Any?, Any?) -> Any? {

    /**
     * Read on every invoke call, set once by a constructor and never changed afterwards.
     */
    val type: Int

    // This constructor always selects the section divider branch.
    constructor(ignoredType: Int) {
        type = 6
    }

    constructor(type: Int, marker: Byte) {
        // Stored as given, so any Int is accepted; values outside 0 to 9 reach the else branch.
        this.type = type
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (type) {
            0 -> {
                val node = p1 as s1_2
                val value = p2 as Boolean
                node.b.isVisible = value
                Unit
            }
            1 -> {
                val node = p1 as s1_2
                val value = p2 as Float
                node.b.rotation = value
                Unit
            }
            2 -> {
                val currentEntity = p1 as BicycleStationEntity
                val metroRevision = p2 as String
                // Returns the copy rather than Unit.
                currentEntity.copy(metroRevision = metroRevision)
            }
            3 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                // The body runs only when shouldExecute allows it for these changed bits;
                // otherwise skipToGroupEnd keeps what the group emitted last time.
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    ActionBarUpButton(
                        tonalButtonColors(
                            (composer.consume(LocalAppColors) as AppColors).onSurfaceDark,
                            x_2.b((composer.consume(LocalAppColors) as AppColors).onSurfaceDark, 0.3f),
                            composer, 1
                        ), null, null, composer, 0, 6
                    ) else composer.skipToGroupEnd()
                Unit
            }
            4 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    AcknowledgementsRoute(null, composer, 0) else composer.skipToGroupEnd()
                Unit
            }
            5 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    ChangeMetroLanguageRoute(null, composer, 0) else composer.skipToGroupEnd()
                Unit
            }
            6 -> {
                val composer = p1 as Composer
                // The incoming flags are cast but ignored; updateChangedFlags(1) is passed instead
                // and no skip check is made.
                p2 as Int
                SectionDivider(composer, updateChangedFlags(1))
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    // Tinted with the theme's info color taken from LocalAppColors.
                    IconKt.b(
                        IconResources.painter(
                            composer,
                            R.drawable.ic_wheelchair_12
                        ), null, null,
                        (composer.consume(LocalAppColors) as AppColors).info,
                        composer, 48, 4
                    ) else composer.skipToGroupEnd()
                Unit
            }
            8 -> {
                val count = p1 as Int
                p2 as CoroutineContext.Element
                // Ignores the element and adds one, so applying it from 0 across three elements
                // yields 3.
                count + 1
            }
            9 -> {
                val composer = p1 as Composer
                val i = p2 as Int
                if (composer.shouldExecute((i and 3) != 2, i and 1))
                    ScreenContent(composer, 0) else composer.skipToGroupEnd()
                Unit
            }
            else -> {
                // Any other type casts both arguments to ListItem and answers true whatever they
                // hold.
                p1 as ListItem
                p2 as ListItem
                true
            }
        }
    }
}
