package com.cytadex.feature.environment

import com.cytadex.data.core.environment.EnvironmentConfig

/** Stores the environment that the app is to run against. */
interface EnvironmentBridge {
    suspend fun setEnvironmentConfig(environmentConfiguration: EnvironmentConfig)
}
