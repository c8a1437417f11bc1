/*
 * Holds one composable lambda, created on first access and passed to IconButton.render by
 * ActionBarUpButton.
 */
package app.compose

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.settings.metro.MetroIconButtonLambda

object MetroSettingsComposables {
    @JvmField
    val metroSettingsContent = composableLambdaInstance(1844831415, false, MetroIconButtonLambda(2))
}
