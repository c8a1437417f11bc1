/*
 * Maps the shortcut-screen A/B test group from an AppConfiguration to a bottom sheet layout
 * resource, and tells whether that configuration places the user outside the CONTROL group.
 */
package com.cytadex.app.shrotcuts

import androidx.annotation.LayoutRes
import com.cytadex.abtesting.ABTestGroup
import com.sanjuan.redtulum.R
import config.AppConfiguration
import userdata.AbTestKey

object ShortcutAbTest {

    val abTestKey = AbTestKey("SHORTCUT_SCREEN_TEST")

    @LayoutRes
    fun getLayout(configuration: AppConfiguration?): Int {
        val group = configuration?.get(abTestKey)
        // Any group other than A to D, including CONTROL or a null group from a null
        // configuration, maps to 0, which is no valid layout id.
        return when (group) {
            ABTestGroup.GROUP_A -> R.layout.shortcut_screen_bottom_sheet_dialog_fragment_group1
            ABTestGroup.GROUP_B -> R.layout.shortcut_screen_bottom_sheet_dialog_fragment_group2
            ABTestGroup.GROUP_C -> R.layout.shortcut_screen_bottom_sheet_dialog_fragment_group3
            ABTestGroup.GROUP_D -> R.layout.shortcut_screen_bottom_sheet_dialog_fragment_group4
            else -> 0
        }
    }

    // A, B, C, D group will show the Shortcut screen.
    fun isInTest(configuration: AppConfiguration?): Boolean {
        return configuration != null && configuration[abTestKey] != ABTestGroup.CONTROL
    }
}
