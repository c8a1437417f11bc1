/*
 * Resolves each trip-plan option by keeping the stored choice only when the config still offers
 * it, otherwise using the config default or nothing. It then counts how many resolved options
 * differ from those defaults and bundles the config's available lists with the selections.
 */
package com.cytadex.domain.tripplan

import com.cytadex.data.tripplan.config.TripPlanConfig2
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType
import com.cytadex.domain.accessibility.AccessibilityPreferences

/**
 * Combines the accessibility settings, the trip plan config and the stored preferences into
 * [TripPlanPreferences], counting how many options differ from the defaults.
 */
class TripPlanPreferencesCombiner(private val useCase: TripPlanPreferencesUseCase) {
    suspend operator fun invoke(
        accessibility: AccessibilityPreferences,
        config: TripPlanConfig2,
        prefs: TripPlanUserPreferences,
    ): TripPlanPreferences {
        val availableSortTypes = config.availableSortTypes
        val availableWalkingTypes = config.availableWalkingTypes
        val defaultRouteType = config.defaultRouteType
        val defaultSortType = config.defaultSortType
        val maxWalkingMinutes = prefs.maxWalkingMinutes
        // A stored sort type that the config no longer offers, or none at all, falls back to the
        // default.
        val sortType = prefs.sortType?.takeIf { it in availableSortTypes } ?: defaultSortType
        val availableRouteTypes = config.availableRouteTypes
        val routeType = prefs.routeType?.takeIf { it in availableRouteTypes } ?: defaultRouteType
        // A transport type is selected only if it has a matching info entry and, when stored types
        // exist, is among them; with no stored set (null), every such type is selected.
        val selectedTransportTypes = config.availableTransportTypes
            .asSequence()
            .filter { type -> config.availableTransportTypeInfos.any { it.transportType == type } }
            .filter { type -> prefs.transportTypes?.contains(type) ?: true }
            .toSet()
        // Slow walking is on only when the config offers it and the stored flag is true; null
        // reads as false.
        val slowWalking = if (TripPlanWalkingType.SLOW_WALKING in availableWalkingTypes) prefs.slowWalking == true else false
        val maxWalkingAvailable = TripPlanWalkingType.MAX_WALKING_MINUTES in availableWalkingTypes
        val contains = config.availableMaxWalkingMinutes.contains(maxWalkingMinutes)
        // Example: stored 20 with offered [10, 20, 30] and max walking available gives 20; stored
        // 25 gives null.
        val selectedMaxWalkingMinutes = if (maxWalkingAvailable && contains) maxWalkingMinutes else null
        val walkingPreferences = WalkingPreferences(slowWalking, selectedMaxWalkingMinutes)
        val isAccessibleRoute = accessibility.isAccessibleRoute == true
        // Example: a non-default sort, one unselected transport info and slow walking give a count
        // of 3.
        var modificationCount = if (sortType != defaultSortType) 1 else 0
        if (routeType != defaultRouteType) modificationCount += 1
        // Transport types offered by the config but not selected count as modifications.
        modificationCount += config.availableTransportTypeInfos.count { it.transportType !in selectedTransportTypes }
        if (slowWalking) modificationCount += 1
        if (selectedMaxWalkingMinutes != null) modificationCount += 1
        if (isAccessibleRoute) modificationCount += 1
        return TripPlanPreferences(config.availableSortTypes, sortType, config.availableRouteTypes, routeType, config.availableTransportTypeInfos, selectedTransportTypes, config.availableWalkingTypes, config.availableMaxWalkingMinutes, walkingPreferences, isAccessibleRoute, modificationCount)
    }
}
