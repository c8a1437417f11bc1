/*
 * Holds one ComposableLambda, created once with a fixed key and with tracking off, that wraps
 * f1_2(6).
 */
package com.cytadex.feature.settings.about

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.f1_2

object AboutSingletons {
    @JvmField
    val lambda1: ComposableLambda = composableLambdaInstance(-691112600, false, f1_2(6))
}
