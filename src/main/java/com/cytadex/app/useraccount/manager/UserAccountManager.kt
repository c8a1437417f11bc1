package com.cytadex.app.useraccount.manager

import android.content.Context
import app.base.MetroContext
import app.favorites.FavoritesProvider
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart

/** The "USER_ACCOUNT" app data part: the user's account data in the current metro, its favourites. */
class UserAccountManager(@JvmField val favoritesProvider: FavoritesProvider) {

    /** The user's account in the current metro: its favourites, which the provider holds. */
    val userAccount: FavoritesProvider
        get() = favoritesProvider
}

/** Loads the "USER_ACCOUNT" part: the favourites of the metro that the "METRO_CONTEXT" part holds, at its revision. */
class UserAccountManagerLoader : AppDataPart<UserAccountManager>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("METRO_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): UserAccountManager {
        val metroInfo = appDataManager.getPart<MetroContext>("METRO_CONTEXT").metroInfo
        val favoritesProvider = FavoritesProvider(context, metroInfo.metroId, metroInfo.metroRevision.toString())
        favoritesProvider.load()
        return UserAccountManager(favoritesProvider)
    }
}
