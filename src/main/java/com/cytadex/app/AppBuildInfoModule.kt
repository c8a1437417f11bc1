package com.cytadex.app

import com.cytadex.data.core.environment.UserType
import config2.AppConfig

/**
 * Provides the build's app configuration: its configuration version and the id the server knows
 * each user type by.
 */
object AppBuildInfoModule {
    @JvmStatic
    fun provideAppBuildInfo(): AppConfig =
        AppConfig(1, mapOf(UserType.REGULAR to 0, UserType.DEVELOPER to 1), "5.176.1.1744")
}
