/*
 * Turns grouped trip-plan tag attributes into rows of styled chips with Jetpack Compose.
 * AttributesList walks each TagAttributeGroup and maps every attribute, by its subtype, to a
 * TagContentConfig. Each config carries a background, a border, an optional accessibility
 * description and a content lambda, and the group's configs are handed to TagsRow. Text chips draw
 * through SimpleText, while icon chips use the private icon composables here or helpers such as
 * BatteryLabel and fuelLabelContent. Prices go through CurrencyFormatter, and CO2 amounts through
 * a per-locale MeasureFormat kept in the shared MeasureFormatCache.
 */
@file:JvmName("TripPlanAttributesKt")
package com.cytadex.feature.tripplan.ui.content.misc

import android.icu.text.MeasureFormat
import android.icu.text.NumberFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytadex.core.common.util.formatOrNull
import com.cytadex.core.common.util.getLocale
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.arrivals.model.CongestionLevel
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.history.fuelLabelContent
import com.cytadex.feature.tripplan.model.TagAttributeGroup
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.AccessibilityTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.BatteryLevelTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.CaloriesBurnLevelTagAttribute as CaloriesTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.CongestionTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.EmissionLevelTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.FavoriteTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.FuelCostTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.FuelLevelTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.MaxPriceTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.PriceTagAttribute
import com.cytadex.feature.tripplan.model.TripPlanTagAttribute.TextTagAttribute
import app.time.format.CurrencyFormatter
import app.time.format.MeasureFormatCache
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import tags.TagContentConfig
import tags.TagsRow
import strings.resolveText
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.premiumColor as resolveAccentColor
import app.theme.premiumColor as resolvePremiumColor
import app.theme.onSurfaceColor

/**
 * Shared label for the text-based chips, drawn in the high-emphasis variant of the on-surface
 * color with the supportiveStrong type style, so every text chip reads the same whatever chip
 * background it sits on.
 */
@Composable
internal fun SimpleText(text: String) {
    val colors = LocalCytadexColors.current
    val onSurface = colors.onSurfaceColor().highEmphasisColor()
    Text(
        text = text,
        color = onSurface,
        style = LocalCytadexTypography.current.supportiveStrong,
    )
}

/**
 * Emits one TagsRow per group that yields at least one chip, in list order. Groups whose chips all
 * map to null emit nothing at all, not even a spacer.
 */
@Composable
internal fun AttributesList(
    attributes: ImmutableList<TagAttributeGroup>,
) {
    // Plain local rather than remembered state, because it only needs to live for one pass over
    // the groups during a single composition.
    var isFirst = true
    for (group in attributes) {
        // mapNotNull lets a branch drop an attribute by returning null; only the congestion branch
        // does that, for levels other than FULL and PACKED.
        val tagLabelsColors = group.tags.mapNotNull<TripPlanTagAttribute, TagContentConfig> {
            when (it) {
                is PriceTagAttribute -> {
                    val context = LocalContext.current
                    // Keyed on the price so currency formatting reruns only when the amount
                    // changes, not on every recomposition.
                    val price = remember(it.price) { CurrencyFormatter.formatCurrency(context, it.price) }
                    val text = it.formatText
                    // A format template is optional: when present, the resolved text gets the
                    // formatted price inserted, and if formatOrNull gives null the bare price is
                    // shown instead.
                    val headline = if (text != null) {
                        formatOrNull(resolveText(text), price) ?: price
                    } else {
                        price
                    }
                    // This chip is the only text chip given a spoken description; the other text
                    // chips pass null and leave TalkBack to read the visible label.
                    TagContentConfig(
                        backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                        borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                        contentDescription = stringResource(R.string.voiceover_suggested_routes_fare),
                        content = {
                            SimpleText(
                                text = headline,
                            )
                        },
                    )
                }

                is MaxPriceTagAttribute -> {
                    val context = LocalContext.current
                    val price = remember(it.maxPrice) { CurrencyFormatter.formatCurrency(context, it.maxPrice) }
                    // The formatted price is inserted into a localized "max price" string rather
                    // than shown bare.
                    val text = stringResource(R.string.suggested_routes_max_price, price)
                    TagContentConfig(
                        backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                        borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                        contentDescription = null,
                        content = {
                            SimpleText(
                                text = text,
                            )
                        },
                    )
                }

                is EmissionLevelTagAttribute -> {
                    val context = LocalContext.current
                    val co2 = it.co2
                    // Grams switch to kilograms from 1000 g, ounces switch to pounds from 16 oz
                    val measure: Pair<Number, MeasureUnit> = when (it.measureUnitSystem) {
                        // Example in grams: co2 = 1500 is not below 1000, so it becomes 1.5 and is
                        // shown in kilograms; co2 = 800 stays 800 grams.
                        MassMeasureUnitSystem.GRAM -> if (co2 < 1000) {
                            co2 to MeasureUnit.GRAM
                        } else {
                            co2 / 1000.0 to MeasureUnit.KILOGRAM
                        }

                        MassMeasureUnitSystem.OUNCE -> {
                            // Converts grams to ounces, 1 g being about 0.035274 oz. Example: co2
                            // = 500 gives 17.637 oz, which is not below 16, so it becomes about
                            // 1.102 lb and prints as 1.1 with two fraction digits at most.
                            val ounces = co2 * 0.035274
                            if (ounces < 16.0) {
                                ounces to MeasureUnit.OUNCE
                            } else {
                                ounces / 16.0 to MeasureUnit.POUND
                            }
                        }
                    }
                    val (amount, unit) = measure
                    val locale = context.getLocale()
                    // MeasureFormat instances are shared per locale
                    val cache = MeasureFormatCache.cache
                    // The cache is shared across compositions, so the read and the possible insert
                    // happen under one lock; a miss builds a SHORT-width format for the locale and
                    // stores it for later calls.
                    val measureFormat = synchronized(cache) {
                        cache.get(locale) ?: MeasureFormat.getInstance(
                            locale,
                            MeasureFormat.FormatWidth.SHORT,
                            NumberFormat.getInstance(locale).apply {
                                // Minimum 0 fraction digits lets whole amounts such as 800 g print
                                // without a trailing ".0", while the maximum of 2 caps converted
                                // values like 1.10231 lb.
                                minimumFractionDigits = 0
                                maximumFractionDigits = 2
                            },
                        ).also { format -> cache.put(locale, format) }
                    }
                    // Formats through the locale's measure rules, so the unit symbol and number
                    // style follow the device locale before the result goes into the CO2 label
                    // string.
                    val co2Label = measureFormat.formatMeasures(Measure(amount, unit))
                    val text = stringResource(R.string.suggested_routes_co2_label, co2Label)
                    TagContentConfig(
                        backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                        borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                        contentDescription = null,
                        content = {
                            SimpleText(
                                text = text,
                            )
                        },
                    )
                }

                is CaloriesTagAttribute -> {
                    // Calorie chips use the critical surface and problem colors instead of the
                    // premium palette used by most text chips.
                    val text = stringResource(R.string.calories, it.level)
                    TagContentConfig(
                        backgroundColor = LocalCytadexColors.current.surfaceCritical.copy(alpha = .5f),
                        borderColor = LocalCytadexColors.current.problem.copy(alpha = .15f),
                        contentDescription = null,
                        content = {
                            SimpleText(
                                text = text,
                            )
                        },
                    )
                }

                is AccessibilityTagAttribute -> TagContentConfig(
                    backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                    borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                    contentDescription = stringResource(R.string.accessibility_trip_plan_route),
                    content = {
                        AccessibilityIconContent()
                    },
                )

                is TextTagAttribute -> TagContentConfig(
                    backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                    borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                    contentDescription = null,
                    content = {
                        SimpleText(
                            text = resolveText(it.text),
                        )
                    },
                )

                is CongestionTagAttribute -> {
                    // Only the two highest crowding levels earn a chip; any other level gives null
                    // and the attribute is dropped from the row.
                    when (it.level) {
                        CongestionLevel.FULL, CongestionLevel.PACKED -> {
                            // Triple order matches its use below: first the chip background, then
                            // the border with 20% alpha, then the icon tint.
                            val livePalette = Triple(
                                LocalCytadexColors.current.live,
                                LocalCytadexColors.current.liveVariant.copy(alpha = .2f),
                                LocalCytadexColors.current.liveVariant
                            )
                            TagContentConfig(
                                backgroundColor = livePalette.component1(),
                                borderColor = livePalette.component2(),
                                contentDescription = stringResource(R.string.crowdedness_on_route),
                                content = {
                                    CongestionIconContent(
                                        color = livePalette.component3(),
                                    )
                                },
                            )
                        }

                        else -> null
                    }
                }

                is BatteryLevelTagAttribute -> {
                    val level = it.level
                    // Thresholds are checked top down, so the first match wins: level 10 takes the
                    // live palette, 45 the critical palette and 80 the problem palette. Any value
                    // at or below 19, negatives included, lands in the first branch.
                    val palette = when {
                        level <= 19 -> Triple(
                            LocalCytadexColors.current.live,
                            LocalCytadexColors.current.liveVariant.copy(alpha = .2f),
                            LocalCytadexColors.current.liveVariant
                        )

                        level <= 59 -> Triple(
                            LocalCytadexColors.current.onLive,
                            LocalCytadexColors.current.critical.copy(alpha = .2f),
                            LocalCytadexColors.current.critical
                        )

                        else -> Triple(
                            LocalCytadexColors.current.surfaceCritical.copy(alpha = .5f),
                            LocalCytadexColors.current.problem.copy(alpha = .15f),
                            LocalCytadexColors.current.problem
                        )
                    }
                    val context = LocalContext.current
                    val levelText = remember(level) { "".format(context.getLocale(), level) }
                    // BatteryLabel returns a composable lambda that is invoked at once inside
                    // content, and its color is passed as the packed value of the Compose Color
                    // converted to a Long.
                    TagContentConfig(
                        backgroundColor = palette.component1(),
                        borderColor = palette.component2(),
                        contentDescription = stringResource(R.string.voiceover_battery_level),
                        content = {
                            BatteryLabel(
                                color = palette.component3().value.toLong(),
                                label = levelText,
                            )()
                        }
                    )
                }

                is FuelCostTagAttribute -> {
                    val context = LocalContext.current
                    // Same remember-by-amount pattern as the price chips, then the formatted cost
                    // is handed to fuelLabelContent, whose returned lambda is invoked at once.
                    val fuelCost = remember(it.cost) { CurrencyFormatter.formatCurrency(context, it.cost) }
                    TagContentConfig(
                        backgroundColor = LocalCytadexColors.current.surfacePremium.resolvePremiumColor(),
                        borderColor = LocalCytadexColors.current.premium.resolveAccentColor().copy(alpha = .2f),
                        contentDescription = null,
                        content = {
                            fuelLabelContent(
                                text = fuelCost,
                            )()
                        },
                    )
                }

                is FavoriteTagAttribute -> TagContentConfig(
                    backgroundColor = LocalCytadexColors.current.favorite.copy(alpha = .16f),
                    borderColor = LocalCytadexColors.current.favorite.copy(alpha = .2f),
                    contentDescription = stringResource(R.string.voiceover_favorite_routes_saved_no_action),
                    content = {
                        FavoriteIconContent()
                    }
                )

                is FuelLevelTagAttribute -> {
                    val level = it.level
                    // Same three bands and palettes as the battery chip, so fuel and battery
                    // levels with equal values get matching colors; here the third color tints the
                    // fuel icon.
                    val palette = when {
                        level <= 19 -> Triple(
                            LocalCytadexColors.current.live,
                            LocalCytadexColors.current.liveVariant.copy(alpha = .2f),
                            LocalCytadexColors.current.liveVariant
                        )

                        level <= 59 -> Triple(
                            LocalCytadexColors.current.onLive,
                            LocalCytadexColors.current.critical.copy(alpha = .2f),
                            LocalCytadexColors.current.critical
                        )

                        else -> Triple(
                            LocalCytadexColors.current.surfaceCritical.copy(alpha = .5f),
                            LocalCytadexColors.current.problem.copy(alpha = .15f),
                            LocalCytadexColors.current.problem
                        )
                    }
                    TagContentConfig(
                        backgroundColor = palette.component1(),
                        borderColor = palette.component2(),
                        contentDescription = stringResource(R.string.voiceover_fuel_level),
                        content = {
                            FuelIconContent(
                                color = palette.component3(),
                            )
                        }
                    )
                }
            }
        }

        // TagsRow takes an immutable list, which Compose can treat as stable when deciding whether
        // to skip recomposition.
        val lines = tagLabelsColors.toImmutableList()
        // The flag only flips on a group that actually produced chips, so leading empty groups
        // never cause a spacer before the first visible row.
        if (lines.isNotEmpty()) {
            // Groups after the first one are separated by a spacer
            if (!isFirst) {
                Spacer(Modifier.height(8.dp))
            } else {
                isFirst = false
            }
            TagsRow(lines)
        }
    }
}

@Composable
private fun AccessibilityIconContent() {
    // The icon's own description is null because the enclosing chip's TagContentConfig already
    // supplies the spoken text for it.
    Icon(painterResource(R.drawable.ic_wheelchair_12), null, tint = LocalCytadexColors.current.info)
}

@Composable
private fun FavoriteIconContent() {
    // Tinted with the same favorite color whose translucent variants the favorite chip uses for
    // its background and border.
    Icon(painterResource(R.drawable.ic_star_12_favorite), null, tint = LocalCytadexColors.current.favorite)
}
