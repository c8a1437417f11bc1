/*
 * Keeps the composable lambdas of the SMS tickets screen as shared singletons, each made once by
 * composableLambdaInstance with a fixed key and tracking off. The entries from dialogTitle to
 * dialogContent are named for the parts of a dialog. SmsTicketsScreenContent passes topBar,
 * emptyState and bottomBar into SectionedContent. Some lambda classes appear twice with different
 * integer arguments; for example, AccessibilityHeaderLambda(1) backs the title and
 * AccessibilityHeaderLambda(2) backs the empty state.
 */
package com.cytadex.feature.ticketing.sms

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.maps.android.compose.m1_2
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.accessibility.AccessibilityHeaderLambda
import com.cytadex.feature.accessibility.SectionContentLambda
import com.cytadex.feature.environment.EnvironmentButtonLabelLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.about.AboutTextLambda
import com.cytadex.feature.settings.language.SettingsMiscLambda

object SmsTicketsComposables {
    val dialogTitle = composableLambdaInstance(
        2080565708,
        false,
        AccessibilityHeaderLambda(1),
    )
    val dialogMessage = composableLambdaInstance(
        1254171729,
        false,
        AboutTextLambda(2),
    )
    val doNotShowCheckbox = composableLambdaInstance(
        1497708592,
        false,
        AboutListLambda(1),
    )
    val confirmButton = composableLambdaInstance(
        -1022800892,
        false,
        EnvironmentButtonLabelLambda(1),
    )
    val dismissButton = composableLambdaInstance(
        -2066648115,
        false,
        SettingsMiscLambda(1),
    )
    val dialogContent = composableLambdaInstance(
        2007705911,
        false,
        m1_2(5),
    )

    val topBar = composableLambdaInstance(
        -2109444367,
        false,
        SectionContentLambda(1),
    )
    val emptyState = composableLambdaInstance(
        2014683472,
        false,
        AccessibilityHeaderLambda(2),
    )
    val bottomBar = composableLambdaInstance(
        1843844015,
        false,
        AccessibilityContentLambda(2),
    )
    /**
     * SmsTicketsScreenContent builds its own error slot from the context and UI state and does not
     * read this one.
     */
    val errorState = composableLambdaInstance(
        -229304402,
        false,
        SmsButtonContentLambda(0),
    )
    val loadingIndicator = composableLambdaInstance(
        1804388487,
        false,
        SmsDialogButtonLambda(0),
    )
    val infoDialog = composableLambdaInstance(
        -166893861,
        false,
        AboutItemLambda(2),
    )
}
