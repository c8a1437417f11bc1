/*
 * Renders a full-width cancel button for the edit time dialog that first reports a negative dialog
 * action to analytics and then calls onDismiss.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.TextButton as AppTextButton
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey

@Composable
fun DismissDialogContent(
    analytics: AnalyticsEventReporter,
    onDismiss: () -> Unit,
) {
    AppTextButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = remember(analytics, onDismiss) {
            {
                analytics.report(
                    AnalyticsEvent.Builder(AnalyticsEventKey.EDIT_TIME_DIALOG)
                        .apply { putString(AnalyticsAttributeKey.DIALOG_ACTION_TYPE, "dialog_negative_btn") }
                        .build()
                )
                // onDismiss runs only after the report call has returned.
                onDismiss()
            }
        },
    ) {
        Text(text = stringResource(android.R.string.cancel))
    }
}
