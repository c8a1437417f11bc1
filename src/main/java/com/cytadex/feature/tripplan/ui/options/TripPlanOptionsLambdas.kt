/*
 * Holds four composable lambda instances, each built once when the object is first initialized and
 * then reused by every caller instead of being recreated on recomposition. Each instance pairs a
 * fixed key with an untracked wrapper around the given block.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.d0_2
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2

/**
 * Shared composable lambda instances of the trip plan options.
 */
internal object TripPlanOptionsLambdas {
    @JvmField
    val optionsIcon: ComposableLambda = composableLambdaInstance(-604693070, false, y1_2(6))

    @JvmField
    val optionsList: ComposableLambda = composableLambdaInstance(895489622, false, z1_2(6))

    @JvmField
    val optionsSheet: ComposableLambda = composableLambdaInstance(2017234733, false, k1_2(8, 0.toByte()))

    @JvmField
    val seeAllOptions: ComposableLambda = composableLambdaInstance(1895021794, false, d0_2(7, 0.toByte()))
}
