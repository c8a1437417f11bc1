package com.cytadex.feature.ticketing.sms

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.google.maps.android.compose.m1_2
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.accessibility.AccessibilityHeaderLambda
import com.cytadex.feature.accessibility.SectionContentLambda
import com.cytadex.feature.environment.EnvironmentButtonLabelLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.about.AboutTextLambda
import com.cytadex.feature.settings.language.SettingsMiscLambda

/**
 * Each lambda is built once, so callers pass the same instance on every composition. The integer
 * tells the runtime's lambdas apart, so keep each one unique and unchanged.
 */
object SmsTicketsComposables {
    val dialogTitle = ComposableLambdaImpl(
        false,
        2080565708,
        AccessibilityHeaderLambda(1),
    )
    val dialogMessage = ComposableLambdaImpl(
        false,
        1254171729,
        AboutTextLambda(2),
    )
    val doNotShowCheckbox = ComposableLambdaImpl(
        false,
        1497708592,
        AboutListLambda(1),
    )
    val confirmButton = ComposableLambdaImpl(
        false,
        -1022800892,
        EnvironmentButtonLabelLambda(1),
    )
    val dismissButton = ComposableLambdaImpl(
        false,
        -2066648115,
        SettingsMiscLambda(1),
    )
    val dialogContent = ComposableLambdaImpl(
        false,
        2007705911,
        m1_2(5),
    )

    /**
     * topBar, emptyState and bottomBar are passed straight to SectionedContent by the screen
     * content. The entries above them belong to the dialog.
     */
    val topBar = ComposableLambdaImpl(
        false,
        -2109444367,
        SectionContentLambda(1),
    )
    val emptyState = ComposableLambdaImpl(
        false,
        2014683472,
        AccessibilityHeaderLambda(2),
    )
    val bottomBar = ComposableLambdaImpl(
        false,
        1843844015,
        AccessibilityContentLambda(2),
    )
    val errorState = ComposableLambdaImpl(
        false,
        -229304402,
        SmsButtonContentLambda(0),
    )
    val loadingIndicator = ComposableLambdaImpl(
        false,
        1804388487,
        SmsDialogButtonLambda(0),
    )
    val infoDialog = ComposableLambdaImpl(
        false,
        -166893861,
        AboutItemLambda(2),
    )
}
