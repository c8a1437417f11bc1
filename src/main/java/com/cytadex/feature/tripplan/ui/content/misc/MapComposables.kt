package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.h1_2
import com.google.maps.android.compose.y1_2

object MapComposables {
    @JvmField
    val clusterLambda: ComposableLambdaImpl = ComposableLambdaImpl(false, -321950458, h1_2(8))

    @JvmField
    val markerLambda: ComposableLambdaImpl = ComposableLambdaImpl(false, 1821533703, y1_2(5))
}
