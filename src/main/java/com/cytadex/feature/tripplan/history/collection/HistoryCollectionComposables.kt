package com.cytadex.feature.tripplan.history.collection

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.content.CompactSpacing
import app.ui.content.LabeledListItemScope
import app.ui.content.TextItem
import com.cytadex.feature.tripplan.R

/** Capture-free composable lambdas of the history collection. */
object HistoryCollectionComposables {
    val header: @Composable CompactSpacing.() -> Unit = { TextItem(stringResource(R.string.dashboard_recent_trip_title)) }

    /** The label line of a history item: a clock, as the item is a past trip. */
    val itemLabel: @Composable LabeledListItemScope.() -> Unit = {
        Icon(painterResource(R.drawable.ic_clock_16), contentDescription = null)
    }

    val removeText: @Composable () -> Unit = { Text(stringResource(R.string.delete)) }
}
