/*
 * Keeps the accessibility screen's slot contents as fields of one object, so each lambda is
 * created once, on first use of the object, and the same instance is returned on each read.
 */
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.content.CompactSpacing
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import com.cytadex.feature.tripplan.preferences.PreferencesComposables

/** Shared composable lambda instances of the accessibility screen. */
internal object AccessibilityComposables2 {
    val scaffoldLambda: @Composable () -> Unit = { AccessibilityTitle() }

    val mapMarkerLambda: @Composable () -> Unit = { Text(stringResource(R.string.settings_accessibility)) }

    /** The back arrow of the top bar, the same one as the trip plan preferences screen's. */
    val mapLayerLambda: @Composable () -> Unit = PreferencesComposables.topBarNavigationIcon

    val notifyDriverLambda: @Composable CompactSpacing.() -> Unit = { SettingsAccessibilityPreferencesHeader() }

    val sectionHeaderLambda: @Composable CompactSpacing.() -> Unit = {
        TextItem(stringResource(R.string.settings_accessibility_services_header))
    }

    val personalPreferenceLambda: @Composable PlainListItemScope.() -> Unit = { AccessibilityContentLambda(0)(this) }

    /**
     * Runs kind 0 of AccessibilityComposableLambda with this receiver, which draws the
     * notify-driver title as a TextItem; the walk-slow title is that class's else branch.
     */
    val walkSlowLambda: @Composable PlainListItemScope.() -> Unit = { AccessibilityComposableLambda(0)(this) }
}
