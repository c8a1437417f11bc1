package com.cytadex.feature.environment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import app.ui.button.ButtonStyle

/**
 * Each entry is built once, when the object is initialised, so every call of the screen passes
 * the same lambda instances instead of building new ones.
 */
@OptIn(ExperimentalMaterial3Api::class)
object EnvironmentComposables {
    val HeaderLambda: @Composable () -> Unit = { Text("Environment") }

    /** The screen's top bar, titled with HeaderLambda. */
    val topBar: @Composable () -> Unit = { TopAppBar(title = HeaderLambda) }

    val CustomUrlLabelLambda: @Composable () -> Unit = { Text("Custom environment") }
    /** Shown under the custom field. */
    val CustomUrlTrailingLambda: @Composable () -> Unit = { Text("Enter the environment's file name.") }
    val DropdownIconLambda: @Composable RowScope.() -> Unit = { EnvironmentButtonLabelLambda(0)() }
    /** The primary button's content, drawn in the button's style. */
    val DropdownContentLambda: @Composable RowScope.(ButtonStyle) -> Unit = { EnvironmentDialogButtonLambda(0)(it) }
}
