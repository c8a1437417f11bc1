package app.compose

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cytadex.feature.settings.metro.MetroIconButtonLambda

object MetroSettingsComposables {
    @JvmField
    val metroSettingsContent = ComposableLambdaImpl(false, 1844831415, MetroIconButtonLambda(2))
}
