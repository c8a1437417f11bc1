/*
 * Holds one shared composable lambda that LazyItemsBuilder passes as the content of each spacer
 * item it adds after a standalone result item.
 */
package com.cytadex.feature.tripplan.ui.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableLambdas {
    /** The content spacer: 8 dp of empty space. */
    @JvmField
    val lambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }
}
