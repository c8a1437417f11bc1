/*
 * Holds two singleton composable lambdas. Each is built once, with a fixed key and tracking off,
 * around a function object.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.g1_2
import lambdas.SharedLambda

object ComposableLambdas {
    @JvmField
    val placeholderLambda: ComposableLambda =
        composableLambdaInstance(1568776479, false, SharedLambda(9, 0.toByte()))

    @JvmField
    val previewLambda: ComposableLambda =
        composableLambdaInstance(-1055261699, false, g1_2(7, 0.toByte()))
}
