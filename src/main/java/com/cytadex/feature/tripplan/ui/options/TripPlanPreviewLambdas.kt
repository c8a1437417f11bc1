/*
 * Holds three composable lambda instances for the trip plan previews, each created once on first
 * access to the object and shared afterwards. @JvmField exposes each one as a plain static field
 * rather than through a getter.
 */
package com.cytadex.feature.tripplan.ui.options

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.settings.metro.MetroCloseButtonLambda
import com.cytadex.feature.settings.metro.MetroIconButtonLambda

/**
 * Shared composable lambda instances of the trip plan previews.
 */
internal object TripPlanPreviewLambdas {
    @JvmField
    val swapIcon: ComposableLambda = composableLambdaInstance(2052819173, false, SwapIconLambda())

    @JvmField
    val selectImageLabel: ComposableLambda = composableLambdaInstance(1203751925, false, MetroIconButtonLambda(1))

    @JvmField
    val closeIcon: ComposableLambda = composableLambdaInstance(-155508853, false, MetroCloseButtonLambda(1))
}
