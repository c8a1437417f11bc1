/*
 * Holds one shared composable lambda, built once by composableLambdaInstance with a fixed key,
 * untracked, from the k1_2 value.
 */
package com.cytadex.feature.settings.metro.progress

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import com.google.maps.android.compose.k1_2

public object ChangeMetroProgressLambdas {
    @JvmField
    public val composableContent: ComposableLambda =
        composableLambdaInstance(-1968842417, false, k1_2(7, 0.toByte()))
}
