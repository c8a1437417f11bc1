package com.cytadex.feature.tripplan.preferences

import com.sanjuan.redtulum.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.google.maps.android.compose.d0_2
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.cytadex.feature.accessibility.AccessibilityHeaderLambda
import com.cytadex.feature.accessibility.SectionContentLambda
import com.cytadex.feature.settings.about.AboutItemLambda
import com.cytadex.feature.settings.about.AboutListLambda
import com.cytadex.feature.settings.about.AboutTextLambda
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementIconLambda
import com.cytadex.feature.settings.language.SettingsMiscLambda
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import designsystem.LargeSectionHeaderScope
import designsystem.MenuListItemScope

// Shared composable lambda instances used by the trip plan preferences screen.

internal val mapsComposeContent = composableLambdaInstance(-455743691, false, d0_2(6, 0.toByte()))

/**
 * Top-level vals are built once per process, and every composition reuses the same instance.
 */
internal val accessibilityHeaderVariant4 = composableLambdaInstance(-1306732149, false, AccessibilityHeaderLambda(4))

internal val accessibilityContentVariant4 = composableLambdaInstance(403918698, false, AccessibilityContentLambda(4))

/**
 * Each integer key here is distinct from every other key in this file. Give any new instance its
 * own unused key.
 */
internal val settingsMiscVariant2 = composableLambdaInstance(-699985474, false, SettingsMiscLambda(2))

/**
 * The title is read through stringResource, so it follows the current configuration's locale when
 * recomposed.
 */
internal val transitPreferenceTitle = composableLambdaInstance(
    222562652,
    false,
    @Composable fun LargeSectionHeaderScope.() {
        Text(
            stringResource(
                R.string.tripplan_transit_preference_title,
            ),
        )
    },
)

/**
 * Variant 2 and variant 3 of SectionContentLambda are held as separate instances. They are not
 * interchangeable references.
 */
internal val sectionContentVariant2 = composableLambdaInstance(-814553925, false, SectionContentLambda(2))

internal val accessibilityHeaderVariant3 = composableLambdaInstance(-1470070989, false, AccessibilityHeaderLambda(3))

internal val accessibilityContentVariant3 = composableLambdaInstance(553428562, false, AccessibilityContentLambda(3))

internal val accessibilityComposableVariant4 = composableLambdaInstance(1660346359, false, AccessibilityComposableLambda(4))

internal val metroSelectionVariant2 = composableLambdaInstance(1914735766, false, MetroSelectionLambda(2))

internal val aboutItemVariant3 = composableLambdaInstance(1975021125, false, AboutItemLambda(3))

internal val aboutTextVariant3 = composableLambdaInstance(-127432378, false, AboutTextLambda(3))

internal val aboutListVariant4 = composableLambdaInstance(-2139825591, false, AboutListLambda(4))

internal val acknowledgementIconVariant4 = composableLambdaInstance(135940725, false, AcknowledgementIconLambda(4))

internal val settingsMiscVariant3 = composableLambdaInstance(-169693804, false, SettingsMiscLambda(3))

/**
 * Like the transit title, this subtitle text comes from stringResource at composition time.
 */
internal val accessibilitySubtitle = composableLambdaInstance(
    -475328333,
    false,
    @Composable fun MenuListItemScope.() {
        Text(
            stringResource(
                R.string.tripplan_preference_accessibility_subtitle,
            ),
        )
    },
)

internal val sectionContentVariant3 = composableLambdaInstance(-1086597391, false, SectionContentLambda(3))
