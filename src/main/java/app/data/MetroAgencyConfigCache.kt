/*
 * Keeps the agency configuration map from the last server load in memory. loadFromServer fetches
 * it through MetroAgencyConfigRequest and stores it, and loadCached returns whatever was stored.
 */
package app.data

import android.content.Context
import app.agency.AgencyConfigItem
import app.base.MetroContext
import loaders.CacheLoader
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.network.model.ServerId
import com.cytadex.request.RequestContext
import java.util.concurrent.atomic.AtomicReference

/**
 * Get the agencies configuration in a certain metro area.
 */
class MetroAgencyConfigCache : CacheLoader() {

    /**
     * Holds a single map that is not keyed by metro. It stays null until the first server load and
     * afterwards holds the latest map, whichever metro that map came from.
     */
    val cachedAgencyConfigs: AtomicReference<Map<ServerId, AgencyConfigItem>?> = AtomicReference<Map<ServerId, AgencyConfigItem>?>(null)

    override fun loadCached(context: Context, appDataManager: AppDataManager, metroId: ServerId, timeout: Long): Map<ServerId, AgencyConfigItem>? {
        // Ignores metroId and timeout, so a cached map from another metro is returned as is.
        return this.cachedAgencyConfigs.get()
    }

    override fun loadFromServer(requestContext: RequestContext, appDataManager: AppDataManager, metroId: ServerId, timeout: Long): Map<ServerId, AgencyConfigItem> {
        val context = requestContext.androidContext
        val metroContext: MetroContext = appDataManager.getPart("METRO_CONTEXT")
        val configs = MetroAgencyConfigRequest(context, metroContext).execute().metroAgencyConfigs
        // The map is stored before it is returned, so any later loadCached sees it.
        this.cachedAgencyConfigs.set(configs)
        return configs
    }
}
