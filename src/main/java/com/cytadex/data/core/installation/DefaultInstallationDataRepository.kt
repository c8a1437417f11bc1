package com.cytadex.data.core.installation

import com.cytadex.data.core.installation.local.DefaultInstallationDataLocalDataSource
import coroutines.runInScope
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

class DefaultInstallationDataRepository(
    private val scope: CoroutineScope,
    private val localDataSource: DefaultInstallationDataLocalDataSource,
) : InstallationDataRepository {

    private val installationSessionId = UUID.randomUUID().toString()

    override suspend fun getInstallationId(): String = scope.runInScope { localDataSource.getOrCreateInstallationId() }

    override suspend fun getInstallationSessionId(): String = installationSessionId
}
