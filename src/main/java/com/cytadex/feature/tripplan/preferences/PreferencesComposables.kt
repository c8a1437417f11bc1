/*
 * Provides the fixed composable slot lambdas for the trip plan preferences screen: the top-bar
 * back button, the section headings with their supporting texts, and the parts of the walking and
 * accessibility rows. Heading lambdas run in WideSpacing scope, and each renders one TextItem from
 * a string resource. Row lambdas run in PlainListItemScope. Their leading icons come from
 * LeadingIcon and their trailing arrows from TrailingArrow. Both helpers read colours from
 * LocalCytadexColors while composing, so a theme change recolours the icons without new lambda
 * instances.
 */
package com.cytadex.feature.tripplan.preferences

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.LocalCytadexColors
import app.theme.mediumEmphasisColor
import app.theme.onSurfaceColor
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import app.ui.content.WideSpacing
import com.cytadex.feature.tripplan.R

/**
 * Shared composable lambdas used by the trip plan preferences screen. They capture nothing, so
 * every composition reuses the same instances.
 */
internal object PreferencesComposables {
    /**
     * The back dispatcher is read from the composition on each run. If no owner is provided, the
     * button still shows, but a tap does nothing because of the null-safe calls.
     */
    val topBarNavigationIcon: @Composable () -> Unit = {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        IconButton(onClick = { backDispatcher?.onBackPressed() }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }

    val sortHeadline: @Composable WideSpacing.() -> Unit = { TextItem(stringResource(R.string.tripplan_sort_title)) }

    val sortSupporting: @Composable WideSpacing.() -> Unit = { TextItem(stringResource(R.string.tripplan_sort_subtitle)) }

    /**
     * The route section has a headline only; no supporting-text lambda is defined for it here.
     */
    val routeHeadline: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_route_prefernce_title))
    }

    /**
     * The preferred-transport and transport-filter sections each pair a headline with supporting
     * text taken from separate string resources.
     */
    val preferredTransportHeadline: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_transit_preference_title))
    }

    val preferredTransportSupporting: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_transit_preference_subtitle))
    }

    val transportHeadline: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_transit_filter_title))
    }

    val transportSupporting: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_transit_filter_subtitle))
    }

    val personalHeadline: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_preference_personal_title))
    }

    val personalSupporting: @Composable WideSpacing.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_preference_personal_subtitle))
    }

    /**
     * Both row leading icons go through LeadingIcon, so the walking and accessibility icons share
     * the onSurface tint.
     */
    val walkingLeading: @Composable PlainListItemScope.() -> Unit = { LeadingIcon(R.drawable.ic_walk_24) }

    val walkingHeadline: @Composable PlainListItemScope.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_prefernces_walk_options_title))
    }

    /**
     * The walking and accessibility trailing lambdas are identical, and each draws the same arrow
     * through TrailingArrow.
     */
    val walkingTrailing: @Composable PlainListItemScope.() -> Unit = { TrailingArrow() }

    val accessibilityLeading: @Composable PlainListItemScope.() -> Unit = { LeadingIcon(R.drawable.ic_accessibility_24) }

    val accessibilityHeadline: @Composable PlainListItemScope.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_preference_accessibility_title))
    }

    /**
     * The walking row has no supporting lambda here, while the accessibility row's supporting text
     * is a fixed resource string.
     */
    val accessibilitySupporting: @Composable PlainListItemScope.() -> Unit = {
        TextItem(stringResource(R.string.tripplan_preference_accessibility_subtitle))
    }

    val accessibilityTrailing: @Composable PlainListItemScope.() -> Unit = { TrailingArrow() }
}

/**
 * Draws a decorative drawable with no content description, tinted with the theme's onSurface
 * colour.
 */
@Composable
private fun LeadingIcon(icon: Int) =
    Icon(painterResource(icon), contentDescription = null, tint = LocalCytadexColors.current.onSurfaceColor())

/** The arrow at the end of a row that opens another screen, in the medium-emphasis text colour. */
@Composable
private fun TrailingArrow() = Icon(
    painterResource(R.drawable.ic_arrow_end_24),
    contentDescription = null,
    tint = LocalCytadexColors.current.onSurfaceColor().mediumEmphasisColor(),
)
