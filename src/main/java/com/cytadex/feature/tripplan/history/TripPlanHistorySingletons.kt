/*
 * Holds ten composable lambdas used by the history feature, each created once when the object
 * initializes and exposed as a static field via @JvmField, so callers share the same instance.
 * Each wraps a block defined in another package with composableLambdaInstance, together with a
 * fixed integer key and a false tracking flag.
 */
package com.cytadex.feature.tripplan.history

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import com.google.maps.android.compose.f1_2
import com.google.maps.android.compose.h1_2
import com.google.maps.android.compose.y1_2
import com.google.maps.android.compose.z1_2
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.environment.EnvironmentDialogButtonLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementIconLambda

import lambdas.ContentLambda
import lambdas.ItemLambda

object TripPlanHistorySingletons {
    /**
     * All fields are initialized together when the object's class loads, so touching any one of
     * them builds all ten lambdas.
     */
    @JvmField
    val historyItemLambda: ComposableLambda = composableLambdaInstance(698412411, false, f1_2(8))

    @JvmField
    val historyHeaderLambda: ComposableLambda = composableLambdaInstance(-905046471, false, ContentLambda(6))

    /**
     * Unlike the other blocks, ItemLambda takes a second argument, here the Byte value zero.
     */
    @JvmField
    val historyFooterLambda: ComposableLambda = composableLambdaInstance(364551103, false, ItemLambda(7, 0.toByte()))

    @JvmField
    val historyActionLambda: ComposableLambda = composableLambdaInstance(-922245238, false, AccessibilityComposableLambda(2))

    @JvmField
    val historyEmptyLambda: ComposableLambda = composableLambdaInstance(539877352, false, h1_2(7))

    @JvmField
    val historyErrorLambda: ComposableLambda = composableLambdaInstance(2139026410, false, y1_2(4))

    @JvmField
    val historyLoadingLambda: ComposableLambda = composableLambdaInstance(-990359516, false, z1_2(5))

    @JvmField
    val historySettingsLambda: ComposableLambda = composableLambdaInstance(-845892242, false, AboutListLambda(2))

    @JvmField
    val historyAcknowledgementLambda: ComposableLambda = composableLambdaInstance(439170287, false, AcknowledgementIconLambda(2))

    @JvmField
    val historyEnvironmentLambda: ComposableLambda = composableLambdaInstance(738876123, false, EnvironmentDialogButtonLambda(1))
}
