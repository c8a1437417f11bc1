/*
 * Holds three composable lambda instances, each created once with a fixed key, tracking turned
 * off, and a lambda object built from a small argument.
 */
package com.cytadex.feature.tripplan.itineraries

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import lambdas.MergedLambda

/**
 * Being an object, these instances are created once and shared by every caller.
 */
internal object ItinerariesComposables {
    val lambdaOne = composableLambdaInstance(1234363965, false, MergedLambda(8, 0.toByte()))
    val lambdaTwo = composableLambdaInstance(-464585304, false, AccessibilityComposableLambda(3))
    val lambdaThree = composableLambdaInstance(1136580743, false, MetroSelectionLambda(1))
}
