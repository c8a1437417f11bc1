/*
 * Supplies a dialog slot holding an OK confirm button. The button's action is a
 * PositiveButtonClickAction built from the options, the pager state, the analytics reporter, the
 * selection and dismiss callbacks, and the current Context.
 */
package com.cytadex.feature.tripplan.preferences.walking

import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.dialog.AlertDialogScope

internal fun PickerDialogWithActions(
    options: ArrayList<Int?>,
    pagerState: PagerState,
    callbacks: AnalyticsEventReporter,
    onOptionSelected: (Int?) -> Unit,
    onDismiss: () -> Unit,
): @Composable AlertDialogScope.(PaddingValues) -> Unit = { paddingValues ->
    val context = LocalContext.current
    // Rebuilt only when one of the captured inputs changes
    val onConfirm = remember(options, pagerState, callbacks, onOptionSelected, context, onDismiss) {
        // Remembering the action keeps one instance across recompositions. Keying it on every
        // captured input means a new options list, callback or Context replaces it, so the button
        // never runs a stale action.
        PositiveButtonClickAction(
            availableMaxWalkingMinutes = options,
            pagerState = pagerState,
            analytics = callbacks,
            onMaxWalkingMinutesChanged = onOptionSelected,
            context = context,
            onDismiss = onDismiss
        )
    }
    confirmButton(
        onConfirm = onConfirm,
        modifier = Modifier.padding(paddingValues),
    ) {
        // The platform's android.R.string.ok gives a localized label without needing a string
        // resource of its own.
        Text(text = stringResource(android.R.string.ok))
    }
}
