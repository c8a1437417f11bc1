package com.cytadex.feature.tripplan.itineraries

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import lambdas.MergedLambda

/**
 * Singleton composable lambdas, so the same instances are reused on every recomposition.
 */
internal object ItinerariesComposables {
    val lambdaOne = ComposableLambdaImpl(false, 1234363965, MergedLambda(8, 0.toByte()))
    val lambdaTwo = ComposableLambdaImpl(false, -464585304, AccessibilityComposableLambda(3))
    val lambdaThree = ComposableLambdaImpl(false, 1136580743, MetroSelectionLambda(1))
}
