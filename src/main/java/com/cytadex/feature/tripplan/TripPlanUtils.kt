/*
 * Holds helpers that the trip plan screens share: turning a picked location into an automatic
 * favorite, analytics strings and masks for routing preferences, Compose labels for locations, and
 * rounding timestamps down to the minute. The Composable helpers read string resources, so they
 * run only inside composition. Location labels fall back in a fixed order: the supplied resource
 * when there is no location, then the current-location hint, then the place name, then the
 * tapped-location string.
 */
package com.cytadex.feature.tripplan

import com.sanjuan.redtulum.R
import android.icu.util.Calendar
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import time.TimeSource
import com.cytadex.core.model.geo.LocationType
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanParamLocation

/**
 * Returns null when the receiver or its latLon is null. Otherwise the favorite is stamped with the
 * current time, source AUTOMATIC, and a name list that is empty when name is null.
 */
fun TripPlanParamLocation?.toFavoriteLocationEntity(): FavoriteLocationEntity? = when {
    this == null -> null
    else -> {
        val lat = this.latLon
        if (lat == null) null else {
            val fav = FavoriteLocationEntity(
                TimeSource.now().epochMilliseconds,
                lat,
                listOfNotNull(this.name),
                FavoriteSource.AUTOMATIC,
                null,
                null,
            )
            fav
        }
    }
}

/** The types as an analytics settings mask: the bit of each type's ordinal is set. */
fun Collection<TripPlanTransportType>.toSettingsMask(): Int = fold(0) { mask, type -> mask or (1 shl type.ordinal) }

/** The route type as the analytics TYPE value. */
fun TripPlanRouteType.toAnalyticValue(): String = when (this) {
    TripPlanRouteType.LEAST_WALKING -> "least_walking"
    TripPlanRouteType.FASTEST -> "fastest"
    TripPlanRouteType.LEAST_TRANSFERS -> "least_transfers"
}

/** The sort type as the analytics SORT_TYPE value. */
fun TripPlanSection.SortType.toAnalyticValue(): String = "trip_planner_sort_type_" + when (this) {
    // Only this value is spelled out; every other value uses its lowercased name, so
    // NO_CLIENT_SORTING gives trip_planner_sort_type_no_client_sorting.
    TripPlanSection.SortType.NO_CLIENT_SORTING -> "no_client_sorting"
    else -> name.lowercase()
}

/**
 * An unnamed location shows the tapped-location string.
 */
@Composable
fun TripPlanLocation.displayName(): String = this.name ?: stringResource(R.string.map_tapped_location)

/**
 * A current location always shows the short hint, even when it has a name; failbackStringRes is
 * used only for a null location.
 */
@Composable
fun locationLabel(location: TripPlanParamLocation?, @StringRes failbackStringRes: Int): String = if (location == null) {
    stringResource(failbackStringRes)
} else if (location.isCurrentLocation()) {
    stringResource(R.string.trip_plan_current_location_hint_short)
} else {
    location.name ?: stringResource(R.string.map_tapped_location)
}

/**
 * A null receiver gives false, because null is never equal to CURRENT.
 */
fun TripPlanParamLocation?.isCurrentLocation() = this?.type == LocationType.CURRENT

fun TripPlanContentUiMode.isNonMapMode() = this != TripPlanContentUiMode.MAP

/**
 * Zeroes only the seconds and milliseconds in the default Calendar, so 10:07:42.315 becomes
 * 10:07:00.000 and the hour and minute stay as they were.
 */
fun clearSecondsAndMillis(timeMillis: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = timeMillis
    val seconds = Calendar.SECOND
    val millis = Calendar.MILLISECOND
    listOf(seconds, millis).forEach { field ->
        calendar.set(field, 0)
    }
    return calendar.timeInMillis
}
