/*
 * Creates composable lambda singletons once, when the object is initialized. Each one comes from
 * composableLambdaInstance with a fixed integer key, tracking turned off, and a body object. The
 * JvmField annotations let callers read the fields directly instead of through getters.
 */
package com.cytadex.feature.settings.language

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementIconLambda

internal object LanguageComposables{
@JvmField
internal val titleLambda: ComposableLambda = composableLambdaInstance(-979358689, false, y1_2(3))
    @JvmField
    internal val subtitleLambda: ComposableLambda = composableLambdaInstance(-2115303135, false, z1_2(4))
    @JvmField
    internal val bodyLambda: ComposableLambda = composableLambdaInstance(1511795291, false, k1_2(6, 0.toByte()))
    @JvmField
    internal val acknowledgementLambda: ComposableLambda =
        composableLambdaInstance(-1221307003, false, AcknowledgementIconLambda(1))
    /**
     * The body here is SettingsMiscLambda kind 0, which shows the localized general error title,
     * centered, inside an AlertMessageScope.
     */
    @JvmField
    internal val errorLambda: ComposableLambda = composableLambdaInstance(-1052163228, false, SettingsMiscLambda(0))
}
