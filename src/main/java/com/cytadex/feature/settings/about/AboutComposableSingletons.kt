/*
 * Builds each composable lambda once, when the object is first initialized, and exposes it as a
 * static field so every caller reuses the same instance. Each field wraps a body with a fixed
 * integer key and with tracking turned off.
 */
package com.cytadex.feature.settings.about

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import blocks.ComposableBlocks
import com.google.maps.android.compose.g1_2
import com.google.maps.android.compose.h1_2

object AboutComposableSingletons {
    @JvmField
    val lambda1: ComposableLambda = composableLambdaInstance(653397779, false, ComposableBlocks(6, 0.toByte()))

    @JvmField
    val lambda2: ComposableLambda = composableLambdaInstance(180162129, false, g1_2(3, 0.toByte()))

    @JvmField
    val lambda3: ComposableLambda = composableLambdaInstance(312008791, false, h1_2(6))

    /**
     * lambda4 to lambda6 all use variant 0 of their classes, which show the terms-of-service,
     * privacy and partners-and-thanks strings.
     */
    @JvmField
    val lambda4: ComposableLambda = composableLambdaInstance(1433674199, false, AboutItemLambda(0))

    @JvmField
    val lambda5: ComposableLambda = composableLambdaInstance(167774912, false, AboutTextLambda(0))

    @JvmField
    val lambda6: ComposableLambda = composableLambdaInstance(16717852, false, AboutListLambda(0))
}
