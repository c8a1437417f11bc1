package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.content.PlainListItemScope
import app.ui.content.Title

/**
 * Shows the string for titleRes as a list item's title.
 */
fun MenuItemTitleLambda(titleRes: Int): @Composable PlainListItemScope.() -> Unit = {
    Title(stringResource(titleRes))
}
