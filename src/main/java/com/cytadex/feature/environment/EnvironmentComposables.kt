package com.cytadex.feature.environment

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.h1_2
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2

/**
 * Each entry wraps its content once, when the object is initialised, so every call of the screen
 * passes the same lambda instances instead of building new ones.
 */
object EnvironmentComposables {
    val HeaderLambda = ComposableLambdaImpl(false, -827094775, h1_2(5))

    val UserTypeLambda = ComposableLambdaImpl(false, -2096404659, y1_2(1))

    val CustomUrlLabelLambda =
        ComposableLambdaImpl(false, 1990393677, z1_2(2))
    val CustomUrlTrailingLambda = ComposableLambdaImpl(false, -555394208, k1_2(3, 0.toByte()))
    val DropdownIconLambda = ComposableLambdaImpl(false, -900552101, SecondaryButtonContent(0))
    val DropdownContentLambda = ComposableLambdaImpl(false, -1843261265, PrimaryButtonContent(0))
}
