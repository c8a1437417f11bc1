package com.cytadex.data.core.environment.backend

import com.cytadex.data.core.environment.Environment
import com.cytadex.data.core.environment.backend.remote.BackendEnvironmentRemoteDataSource

/** Reads each environment's backend settings from the server; a known environment goes by its lower-case name. */
class DefaultBackendEnvironmentRepository(
    private val remoteDataSource: BackendEnvironmentRemoteDataSource,
) : BackendConfigurationRepository {

    override suspend fun getConfiguration(environment: Environment): BackendConfiguration =
        getCustomConfiguration(environment.name.lowercase())

    override suspend fun getCustomConfiguration(fileName: String): BackendConfiguration =
        BackendConfiguration(fileName, remoteDataSource.getConfiguration(fileName))
}
