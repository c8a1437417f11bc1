/*
 * Supplies a dialog button row as a composable function object that takes the alert dialog scope
 * and the padding to apply. On each composition it reuses one remembered ButtonsClick built from
 * the reporter and both callbacks. That object is rebuilt only when one of those three changes. It
 * is passed, with a padded modifier and null, to AlertDialogButtons inside the dialog scope.
 */
package com.cytadex.feature.tripplan.preferences.walking

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.analytics.flow.AnalyticsEventReporter
import app.dialog.AlertDialogScope

class MaxWalkingDialogButtons(
    private val analytics: AnalyticsEventReporter,
    private val onMaxWalkingMinutesChanged: (Int?) -> Unit,
    private val onDismiss: () -> Unit,
) : @Composable (AlertDialogScope, PaddingValues) -> Unit {

    @Composable
    override fun invoke(dialogScope: AlertDialogScope, paddingValues: PaddingValues) {
        val onPositiveButtonClick = remember(analytics, onMaxWalkingMinutesChanged, onDismiss) {
            ButtonsClick(
                analytics = analytics,
                onMaxWalkingMinutesChanged = onMaxWalkingMinutesChanged,
                onDismiss = onDismiss
            )
        }

        with(dialogScope) {
            AlertDialogButtons(
                onPositiveButtonClick,
                Modifier.padding(paddingValues),
                null
            )
        }
    }
}
