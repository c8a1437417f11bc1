/*
 * Holds shared composable lambda instances for the metro selection and settings screens. Each is
 * built once when the object loads, from a fixed key and a body chosen by index.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutTextLambda

internal object MetroSelectionComposables {
    /**
     * Every instance here passes false as the tracked flag, and each has a key that differs from
     * the others in this object.
     */
    @JvmField
    val EmptyStateLambda = composableLambdaInstance(
        1468438971,
        false,
        MetroIconButtonLambda(0),
    )

    @JvmField
    val InitializingStateLambda = composableLambdaInstance(
        -2096852961,
        false,
        MetroCloseButtonLambda(0),
    )

    @JvmField
    val AccessibilityLambda = composableLambdaInstance(
        -36855476,
        false,
        AccessibilityComposableLambda(1),
    )

    @JvmField
    val FilterLambda = composableLambdaInstance(
        970067213,
        false,
        AccessibilityContentLambda(1),
    )

    /**
     * MetroAreaCountriesLazyList uses this as the content of each country divider entry, and it
     * runs branch 0 of MetroSelectionLambda.
     */
    @JvmField
    val LoadingItemLambda = composableLambdaInstance(
        -1469658829,
        false,
        MetroSelectionLambda(0),
    )

    @JvmField
    val AboutLambda = composableLambdaInstance(
        -1279791878,
        false,
        AboutItemLambda(1),
    )

    @JvmField
    val AboutInfoLambda = composableLambdaInstance(
        -1552228165,
        false,
        AboutTextLambda(1),
    )
}
