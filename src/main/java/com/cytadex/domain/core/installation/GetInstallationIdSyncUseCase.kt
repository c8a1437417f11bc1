/*
 * Reads the installation ID from the installation repository, reached through a Hilt entry point,
 * and blocks the calling thread until it returns.
 */
package com.cytadex.domain.core.installation

import dagger.hilt.EntryPoints
import android.content.Context
import installation.InstallationEntryPoint
import kotlinx.coroutines.runBlocking

object GetInstallationIdSyncUseCase {
    @JvmStatic
    fun getInstallationId(context: Context): String {
        return runBlocking {
            EntryPoints.get(context.applicationContext, InstallationEntryPoint::class.java)
                .installationRepository()
                .getInstallationId()
        }
    }
}
