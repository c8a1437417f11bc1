/*
 * Reads the CONFIGURATION app data as an AppConfiguration, and runCatching turns any thrown
 * exception into a failed Result instead of propagating it.
 */
package com.cytadex.metroentities

import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.getAppData
import config.AppConfiguration

internal suspend fun metroEntitiesRepositoryLoadConfigurationResult1(appDataManager: AppDataManager): Result<AppConfiguration?> =
    runCatching { appDataManager.getAppData<AppConfiguration>("CONFIGURATION") }
