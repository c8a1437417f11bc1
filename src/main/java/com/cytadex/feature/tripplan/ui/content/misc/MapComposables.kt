/*
 * Holds two singleton composable lambdas. Each is built once, with a fixed key and tracking off,
 * around a function object made from a small integer.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.h1_2
import com.google.maps.android.compose.y1_2

object MapComposables {
    @JvmField
    val clusterLambda: ComposableLambda = composableLambdaInstance(-321950458, false, h1_2(8))

    @JvmField
    val markerLambda: ComposableLambda = composableLambdaInstance(1821533703, false, y1_2(5))
}
