package config

import android.content.Context
import app.base.UserContext
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Loads the "ACCESSIBILITY_CONFIGURATION" part: the accessibility choices of the user's metro, as
 * the repository reads them from the metro's configuration.
 */
class AccessibilityConfigurationLoader(private val repository: AccessibilityConfigurationRepository) :
    AppDataPart<AccessibilityConfiguration>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("USER_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): AccessibilityConfiguration {
        val userContext: UserContext = appDataManager.getPart("USER_CONTEXT")
        val metroId = userContext.metroContext.serverId.id.toString()
        return runBlocking { withTimeout(WAIT_MILLIS) { repository.configFor(metroId).first() } }
    }

    private companion object {
        /** The wait of the configuration part. */
        const val WAIT_MILLIS = 22500L
    }
}
