/*
 * Runs one of five two-argument bodies picked by a, each using the single captured value b. Branch
 * 1 compares two LocationPair values by their schedules. The other four are composable bodies that
 * take a Composer and changed flags. The view-model constructor fixes a to 2, while the general
 * constructor takes the selector directly.
 */
package com.google.maps.android.compose

import androidx.compose.material3.TextKt
import androidx.compose.runtime.internal.ComposableLambda
import com.cytadex.feature.accessibility.AccessibilityPreferencesViewModel
import com.cytadex.feature.accessibility.AccessibilityScreenComposables
import com.cytadex.transit.Schedule
import functiontypes.Function3
import util.LocationPair
import tags.SmsActionButton
import androidx.compose.runtime.updateChangedFlags

/**
 * Two-argument lambdas with one captured value, bundled into one class; [a] selects which one runs.
 */
class p1_2 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the body; it must match the type stored in b, or the cast in that branch throws.
     */
    @JvmField
    val a: Int
    @JvmField
    val b: Any?

    constructor(b: AccessibilityPreferencesViewModel, i: Int) {
        // the view model variant always runs the accessibility screen
        a = 2
        // The Int argument of this constructor is not read.
        this.b = b
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (a) {
            0 -> {
                val content = b as ComposableLambda
                val composer = p1 as androidx.compose.runtime.Composer
                // With p2 and 3 equal to 2 and the composer skipping, the content is not run.
                if ((p2 as Int) and 3 == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    content.invoke(composer, 0)
                }
                Unit
            }
            // Returns the comparator's result for the two schedules, so sorting LocationPair
            // values orders them as the comparator orders their schedules.
            1 -> (b as Schedule.ScheduleTimeComparator).compare((p1 as LocationPair).schedule, (p2 as LocationPair).schedule)
            2 -> {
                AccessibilityScreenComposables.AccessibilityPreferencesScreen(
                    b as AccessibilityPreferencesViewModel,
                    p1 as androidx.compose.runtime.Composer,
                    updateChangedFlags(1)
                )
                Unit
            }
            3 -> {
                val content = b as String
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                // Draws the string only when shouldExecute allows it, using the same two bits as
                // the other branches.
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    TextKt.b(content, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val content = b as Function3<Any?, Any?, Any?, Unit>
                val composer = p1 as androidx.compose.runtime.Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
                    // The content receives SmsActionButton.Instance, the composer and the constant
                    // flags 6.
                    content.invoke(SmsActionButton.Instance, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }

    /**
     * Stores the selector and captured value as given, with no check that they match.
     */
    constructor(o: Any?, i: Int) {
        a = i
        b = o
    }
}
