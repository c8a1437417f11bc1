package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.g1_2
import lambdas.SharedLambda

/**
 * Each lambda is built once, when the object is first loaded, and then reused.
 */
object ComposableLambdas {
    @JvmField
    val placeholderLambda: ComposableLambdaImpl =
        ComposableLambdaImpl(false, 1568776479, SharedLambda(9, 0.toByte()))

    @JvmField
    val previewLambda: ComposableLambdaImpl =
        ComposableLambdaImpl(false, -1055261699, g1_2(7, 0.toByte()))
}
