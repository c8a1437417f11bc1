package com.cytadex.feature.ticketing.sms

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.content.CompactSpacing
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import com.sanjuan.redtulum.R

/**
 * Slot contents of the SMS tickets screen, as SmsTicketsComposables builds them: the section
 * title, the buy row's ticket icon, label and end arrow, and the dialog's "don't show again" label.
 */
internal val dialogTitle: @Composable CompactSpacing.() -> Unit = {
    TextItem(stringResource(R.string.ataf_dashboard_tickets_section_title))
}

internal val dialogMessage: @Composable PlainListItemScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_ticket_full_24), contentDescription = null)
}

internal val doNotShowCheckbox: @Composable PlainListItemScope.() -> Unit = {
    TextItem(stringResource(R.string.buy_ticket))
}

internal val dismissButton: @Composable PlainListItemScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_arrow_end_24), contentDescription = null)
}

internal val infoDialog: @Composable PlainListItemScope.() -> Unit = {
    TextItem(stringResource(R.string.dont_show_again))
}
