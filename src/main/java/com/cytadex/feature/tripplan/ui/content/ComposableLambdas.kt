package com.cytadex.feature.tripplan.ui.content

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.settings.language.SettingsMiscLambda

/**
 * Single shared instance that every content spacer item in LazyItemsBuilder reuses, so no lambda
 * is allocated per spacer.
 */
object ComposableLambdas {
    @JvmField
    val lambda: ComposableLambda = composableLambdaInstance(1262339734, false, SettingsMiscLambda(4))
}
