package com.cytadex.metroentities

import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.getAppData

/**
 * Reads the app data stored under the CONFIGURATION key, wrapped in a Result.
 */
internal suspend fun metroEntitiesRepositoryLoadConfigurationResult1(appDataManager: AppDataManager): Result<ConfigurationTimeStamps?> = appDataManager.getAppData("CONFIGURATION")
