/*
 * Draws an empty lazy-list item whose height is spacing read as dp; LazyItemsBuilder adds it as
 * the last list item when footerHeight is not NaN.
 */
package com.cytadex.feature.tripplan.ui.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FooterSpacerItem(@JvmField val spacing: Float) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(spacing.dp))
    }
}
