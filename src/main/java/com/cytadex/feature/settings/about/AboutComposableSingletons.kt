package com.cytadex.feature.settings.about

import androidx.compose.runtime.internal.ComposableLambdaImpl
import blocks.ComposableBlocks
import com.google.maps.android.compose.g1_2
import com.google.maps.android.compose.h1_2

object AboutComposableSingletons {
    @JvmField
    val lambda1: ComposableLambdaImpl = ComposableLambdaImpl(false, 653397779, ComposableBlocks(6, 0.toByte()))

    @JvmField
    val lambda2: ComposableLambdaImpl = ComposableLambdaImpl(false, 180162129, g1_2(3, 0.toByte()))

    @JvmField
    val lambda3: ComposableLambdaImpl = ComposableLambdaImpl(false, 312008791, h1_2(6))

    @JvmField
    val lambda4: ComposableLambdaImpl = ComposableLambdaImpl(false, 1433674199, AboutItemLambda(0))

    @JvmField
    val lambda5: ComposableLambdaImpl = ComposableLambdaImpl(false, 167774912, AboutTextLambda(0))

    @JvmField
    val lambda6: ComposableLambdaImpl = ComposableLambdaImpl(false, 16717852, AboutListLambda(0))
}
