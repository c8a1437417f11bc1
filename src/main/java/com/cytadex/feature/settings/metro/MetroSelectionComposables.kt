package com.cytadex.feature.settings.metro

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutTextLambda

internal object MetroSelectionComposables {
    /**
     * Each of these is created once and shared across compositions; every wrapper carries a
     * distinct integer key.
     */
    @JvmField
    val EmptyStateLambda = ComposableLambdaImpl(
        false,
        1468438971,
        MetroIconButtonLambda(0),
    )

    @JvmField
    val InitializingStateLambda = ComposableLambdaImpl(
        false,
        -2096852961,
        MetroCloseButtonLambda(0),
    )

    @JvmField
    val AccessibilityLambda = ComposableLambdaImpl(
        false,
        -36855476,
        AccessibilityComposableLambda(1),
    )

    @JvmField
    val FilterLambda = ComposableLambdaImpl(
        false,
        970067213,
        AccessibilityContentLambda(1),
    )

    /**
     * This wraps MetroSelectionLambda index 0 and is what fills the dividers between countries.
     */
    @JvmField
    val LoadingItemLambda = ComposableLambdaImpl(
        false,
        -1469658829,
        MetroSelectionLambda(0),
    )

    @JvmField
    val AboutLambda = ComposableLambdaImpl(
        false,
        -1279791878,
        AboutItemLambda(1),
    )

    @JvmField
    val AboutInfoLambda = ComposableLambdaImpl(
        false,
        -1552228165,
        AboutTextLambda(1),
    )
}
