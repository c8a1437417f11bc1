/*
 * Holds the loading, step and completed composable lambdas of metro progress. Each is built once
 * by composableLambdaInstance with a fixed key and tracking off, so every caller shares one
 * instance.
 */
package com.cytadex.feature.settings.metro.progress

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.f1_2
import com.google.maps.android.compose.l1_2
import com.google.maps.android.compose.m1_2

object MetroProgressComposables {
    val loadingContent = composableLambdaInstance(
        -959760074,
        false,
        l1_2(6),
    )
    val stepContent = composableLambdaInstance(
        -1942753451,
        false,
        m1_2(4),
    )
    val completedContent = composableLambdaInstance(
        1369220468,
        false,
        f1_2(7),
    )
}
