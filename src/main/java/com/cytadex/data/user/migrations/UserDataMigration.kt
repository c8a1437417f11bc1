package com.cytadex.data.user.migrations

import android.content.Context
import androidx.datastore.core.DataMigration
import com.cytadex.data.user.local.LocalUserEntity
import time.TimeSource

/**
 * Moves the user that older versions kept in the "UserData" SharedPreferences (the file the
 * installation id and Braze id migrations read) into the user store, under the key names of the
 * stored user's fields. The home metro defaults to the current one.
 */
class UserDataMigration(val context: Context) : DataMigration<LocalUserEntity?> {

    private val preferences
        get() = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)

    /** Nothing is removed, so the old entries stay in place after migration. */
    override suspend fun cleanUp() {}

    /** Only while nothing is stored and the old file holds a user with its token. */
    override suspend fun shouldMigrate(currentData: LocalUserEntity?): Boolean =
        currentData == null && preferences.getString(USER_KEY, null) != null && preferences.getString(USER_TOKEN, null) != null

    override suspend fun migrate(currentData: LocalUserEntity?): LocalUserEntity? {
        val preferences = preferences
        val userKey = preferences.getString(USER_KEY, null) ?: return currentData
        val userToken = preferences.getString(USER_TOKEN, null) ?: return currentData
        val currentMetroAreaId = preferences.getString(CURRENT_METRO_AREA_ID, null).orEmpty()
        return LocalUserEntity(
            userKey = userKey,
            userToken = userToken,
            userBucket = preferences.getInt(USER_BUCKET, 0),
            currentMetroAreaId = currentMetroAreaId,
            appVersion = preferences.getString(APP_VERSION, null).orEmpty(),
            homeMetroAreaId = preferences.getString(HOME_METRO_AREA_ID, null) ?: currentMetroAreaId,
            timestamp = TimeSource.now().epochMilliseconds,
        )
    }

    private companion object {
        const val USER_KEY = "user_key"
        const val USER_TOKEN = "user_token"
        const val USER_BUCKET = "user_bucket"
        const val CURRENT_METRO_AREA_ID = "current_metro_area_id"
        const val HOME_METRO_AREA_ID = "home_metro_area_id"
        const val APP_VERSION = "app_version"
    }
}
