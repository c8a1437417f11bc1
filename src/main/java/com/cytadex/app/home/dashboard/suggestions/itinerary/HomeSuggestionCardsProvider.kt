/*
 * Suggests the user's home: the list holds the account's primary location, labelled with the home
 * string. A suggestion also needs the base score and distance checks and a current hour inside the
 * configured window. Loading is inherited and runs on the IO dispatcher.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context
import config.AppConfiguration
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.commons.appdata.getAppData
import com.cytadex.extension.appDataManager
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import config.ConfigKeys
import geo.LocationProvider
import java.util.Calendar

class HomeSuggestionCardsProvider : FavoriteLocationSuggestionProvider() {
    override val suggestionKey: String = "suggestion_home"

    /**
     * The list is empty when there is no primary location and holds one entry otherwise.
     */
    override suspend fun getFavoriteLocations(context: Context) =
            listOfNotNull(context.appDataManager.getAppData<UserAccountManager>("USER_ACCOUNT").userAccount.primaryLocation)


    /**
     * Every location gets the same label.
     */
    override fun getFavoriteLabel(context: Context, favoriteLocation: FavoriteLocation): String =
            context.getString(R.string.dashboard_favorites_home)

    override fun isSuggestable(
        context: Context,
        conf: AppConfiguration,
        location: LocationDescriptor,
        isElementSelected: Float,
        previousLocations: LinkedHashSet<LocationProvider>,
    ): Boolean {
        // The base checks run first, so a failed score or distance test returns false before the
        // clock is read.
        if (!super.isSuggestable(context, conf, location, isElementSelected, previousLocations)) {
            return false
        }
        // Both hours must be configured, because `!!` throws on a missing value.
        val minHour = conf.get(ConfigKeys.HOME_SUGGESTION_MIN_HOUR)!!
        val maxHour = conf.get(ConfigKeys.HOME_SUGGESTION_MAX_HOUR)!!
        val currentTimeMillis = System.currentTimeMillis()
        // Suggested only while the current hour is within [minHour, maxHour).
        if (maxHour >= minHour) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = currentTimeMillis
            // HOUR_OF_DAY runs from 0 to 23 in the default time zone. With minHour 17 and maxHour
            // 22, 17:05 passes and 22:00 fails.
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            if (minHour <= hour && hour < maxHour) {
                return true
            }
        }
        return false
    }
}
