package com.cytadex.feature.environment

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.h1_2
import com.google.maps.android.compose.k1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2

/**
 * Each entry wraps its content once, when the object is initialised, so every call of the screen
 * passes the same lambda instances instead of building new ones.
 */
object EnvironmentComposables {
    val HeaderLambda = composableLambdaInstance(-827094775, false, h1_2(5))

    val UserTypeLambda = composableLambdaInstance(-2096404659, false, y1_2(1))

    val CustomUrlLabelLambda =
        composableLambdaInstance(1990393677, false, z1_2(2))
    val CustomUrlTrailingLambda = composableLambdaInstance(-555394208, false, k1_2(3, 0.toByte()))
    val DropdownIconLambda = composableLambdaInstance(-900552101, false, SecondaryButtonContent(0))
    val DropdownContentLambda = composableLambdaInstance(-1843261265, false, PrimaryButtonContent(0))
}
