/*
 * Wraps a fixed label so it can be passed as a composable text slot.
 */
package com.cytadex.feature.settings.metro.progress

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ProgressTextButtonLambda(@JvmField val text: String) {

    @Composable
    operator fun invoke() {
        Text(this.text)
    }
}
