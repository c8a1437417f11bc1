package com.cytadex.domain.core.installation

import app.adapters.MixedAdapter
import android.content.Context
import installation.InstallationEntryPoint
import kotlinx.coroutines.runBlocking

object GetInstallationIdSyncUseCase {
    @JvmStatic
    fun getInstallationId(context: Context): String {
        // Blocks the calling thread until the suspend lookup returns, giving Java callers a plain
        // String.
        return runBlocking {
            MixedAdapter.get(context, InstallationEntryPoint::class.java, "get(...)")
                .installationRepository()
                .getInstallationId()
        }
    }
}
