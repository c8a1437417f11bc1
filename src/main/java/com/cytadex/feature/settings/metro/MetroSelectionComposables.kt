package com.cytadex.feature.settings.metro

import alert.AlertMessageScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutTextLambda

internal object MetroSelectionComposables {
    /**
     * Each of these is created once and shared across compositions. The alert message slots draw
     * in the alert message scope.
     */
    @JvmField
    val EmptyStateLambda: @Composable () -> Unit = { MetroIconButtonLambda(0)() }

    @JvmField
    val InitializingStateLambda: @Composable () -> Unit = { MetroCloseButtonLambda(0)() }

    @JvmField
    val AccessibilityLambda: @Composable () -> Unit = { AccessibilityComposableLambda(1)(AlertMessageScope) }

    @JvmField
    val FilterLambda: @Composable () -> Unit = { AccessibilityContentLambda(1)(AlertMessageScope) }

    /**
     * This wraps MetroSelectionLambda index 0 and is what fills the dividers between countries.
     */
    @JvmField
    val LoadingItemLambda: @Composable LazyItemScope.() -> Unit = { MetroSelectionLambda(0)(this) }

    @JvmField
    val AboutLambda: @Composable () -> Unit = { AboutItemLambda(1)(AlertMessageScope) }

    @JvmField
    val AboutInfoLambda: @Composable () -> Unit = { AboutTextLambda(1)(AlertMessageScope) }
}
