/*
 * Exposes one composable lambda instance as a top-level JvmField; it is created once with a fixed
 * key and tracking off.
 */
package com.cytadex.feature.settings.language

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.g1_2

@JvmField
internal val PreviewComposables: ComposableLambda =
    composableLambdaInstance(2124876463, false, g1_2(5, 0.toByte()))
