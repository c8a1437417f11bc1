package config

import android.content.Context
import app.base.UserContext
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.configuration.ConfigurationDataSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Loads the "CONFIGURATION" part: the configuration of the user's metro, as the configuration
 * source has it stored or fetches it from the server. When neither has it within the wait, the
 * part fails to load.
 */
class ConfigurationLoader(private val configurationSource: ConfigurationDataSource) : AppDataPart<AppConfiguration>() {

    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("USER_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): AppConfiguration {
        val userContext: UserContext = appDataManager.getPart("USER_CONTEXT")
        val metroId = userContext.metroContext.serverId.id.toString()
        val snapshot = runBlocking {
            withTimeout(WAIT_MILLIS) { configurationSource.observeConfigurations(metroId).first() }
        }
        return AppConfiguration(snapshot.properties)
    }

    private companion object {
        /** The HTTP client's connect and socket timeouts together. */
        const val WAIT_MILLIS = 22500L
    }
}
