package com.cytadex.data.core.environment.backend

import com.cytadex.data.core.environment.Environment

/** The backend settings of each server environment the app can be pointed at. */
interface BackendConfigurationRepository {
    /** The settings of one of the known environments. */
    suspend fun getConfiguration(environment: Environment): BackendConfiguration

    /** The settings held in a custom configuration file of the given name. */
    suspend fun getCustomConfiguration(fileName: String): BackendConfiguration
}

/** A named environment's backend settings, by key. */
data class BackendConfiguration(val environment: String, val values: Map<String, String>)
