/*
 * Keeps one stored lambda that renders AcknowledgementsRoute when invoked.
 */
package com.cytadex.feature.settings.about.acknowledgement

import androidx.compose.runtime.Composable

object AcknowledgementSingletonHolder {
    val lambda: @Composable () -> Unit = { AcknowledgementsRoute() }
}
