package com.cytadex.data.core.installation

/**
 * Identifies this installation of the app, and its current run.
 */
interface InstallationDataRepository {

    /**
     * The same id for as long as the app stays installed.
     */
    suspend fun getInstallationId(): String

    /**
     * A new id for each run of the app.
     */
    suspend fun getInstallationSessionId(): String
}
