package com.cytadex.feature.environment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Content of EnvironmentActivity, which passes the relaunch flag and an onUiEvent callback to
 * EnvironmentScaffold.
 */
class EnvironmentActivityContentLambda(@JvmField val `this$0`: EnvironmentActivity) {

    @Composable
    operator fun invoke() {
        val environmentActivity = this.`this$0`
        // The flag is true only when a relaunch intent exists. The lazy value is read on every
        // pass.
        val z = environmentActivity.relaunchIntent.value != null
        // Remembers the UI event callback until the activity instance changes.
        val onUiEvent = remember(environmentActivity) { environmentActivity::handleUiEvent }
        EnvironmentScaffold(z, onUiEvent)
    }
}
