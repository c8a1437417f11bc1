/*
 * Defines a closed set of tag kinds under one sealed interface, so a when over them can be
 * exhaustive without an else branch.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.color.ColorRef
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.arrivals.model.CongestionLevel
import com.cytadex.util.CurrencyAmount
import text.TextValue

sealed interface TripPlanTagAttribute {

    data class FuelCostTagAttribute(
        val cost: CurrencyAmount,
    ) : TripPlanTagAttribute

    data class FuelLevelTagAttribute(val level: Int) : TripPlanTagAttribute

    data class BatteryLevelTagAttribute(val level: Int) : TripPlanTagAttribute

    data class CongestionTagAttribute(val level: CongestionLevel) : TripPlanTagAttribute

    /**
     * Unlike the single-value tags, this one pairs the CO2 number with a color and a mass unit
     * system.
     */
    data class EmissionLevelTagAttribute(
        val co2: Int,
        val colorRef: ColorRef,
        val measureUnitSystem: MassMeasureUnitSystem,
    ) : TripPlanTagAttribute

    data class CaloriesBurnLevelTagAttribute(val level: Int) : TripPlanTagAttribute
    /**
     * Only price is required; fullPrice and formatText default to null.
     */
    data class PriceTagAttribute(
        val price: CurrencyAmount,
        val fullPrice: CurrencyAmount? = null,
        val formatText: TextValue? = null,
    ) : TripPlanTagAttribute

    data class MaxPriceTagAttribute(val maxPrice: CurrencyAmount) : TripPlanTagAttribute

    /**
     * As a data object this tag has no fields and only one instance, so it is present or absent.
     */
    data object AccessibilityTagAttribute : TripPlanTagAttribute

    data object FavoriteTagAttribute : TripPlanTagAttribute

    data class TextTagAttribute(
        val text: TextValue,
    ) : TripPlanTagAttribute

}
