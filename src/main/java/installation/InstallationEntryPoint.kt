package installation

import com.cytadex.data.core.installation.InstallationDataRepository

/** Entry point of the application's component that hands out the installation repository. */
interface InstallationEntryPoint {
    fun installationRepository(): InstallationDataRepository
}
