package com.cytadex.feature.ticketing.sms

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.content.CompactSpacing
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import com.cytadex.feature.accessibility.AccessibilityHeaderLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutTextLambda
import com.sanjuan.redtulum.R

/**
 * Slot contents of the SMS tickets screen, as SmsTicketsComposables builds them: the section
 * title, the buy row's ticket icon, label and end arrow, and the dialog's "don't show again" label.
 */
internal val dialogTitle: @Composable CompactSpacing.() -> Unit = { AccessibilityHeaderLambda(1)(this) }

// The ticket icon is drawn in the empty list item scope that its lambda takes.
internal val dialogMessage: @Composable PlainListItemScope.() -> Unit = { AboutTextLambda(2)(ListItemEmpty) }

internal val doNotShowCheckbox: @Composable PlainListItemScope.() -> Unit = {
    TextItem(stringResource(R.string.buy_ticket))
}

internal val dismissButton: @Composable PlainListItemScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_arrow_end_24), contentDescription = null)
}

internal val infoDialog: @Composable PlainListItemScope.() -> Unit = { AboutItemLambda(2)(this) }
