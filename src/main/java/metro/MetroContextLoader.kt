/*
 * An app-data part that depends on USER_CONTEXT: loadPart takes the user's metro id from that part
 * and builds the metro context synchronously. loadMetroContext blocks its thread in runBlocking
 * and reads, in order, the current revision, the preferred language, the metro data and the metro
 * info. The last two reads are keyed by the revision and language, so those must come first.
 */
package metro

import android.content.Context
import app.base.MetroContext
import app.base.UserContext
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.database.DbEntityRef
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Loads the "METRO_CONTEXT" part: the user's metro at its current revision, in the language the user
 * reads it in, with the metro's agencies.
 */
class MetroContextLoader(
    private val metroRevisionRepository: MetroRevisionInfoRepository,
    private val userPreferencesRepository: GtfsUserPreferencesRepository,
    private val metroDataRepository: MetroDataRepository,
    private val metroInfoRepository: MetroInfoRepository,
) : AppDataPart<MetroContext>() {

    /**
     * Keeps the superclass's required parts and adds the one that loadPart reads.
     */
    override fun getRequiredParts(context: Context): HashSet<String> =
        super.getRequiredParts(context).apply { add("USER_CONTEXT") }

    override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): MetroContext {
        val userContext: UserContext = appDataManager.getPart("USER_CONTEXT")
        return loadMetroContext(userContext.metroContext.serverId)
    }

    /** The metro of that id at its current revision. */
    fun loadMetroContext(metroId: ServerId): MetroContext = runBlocking {
        val id = metroId.id.toString()
        // first() takes the flow's first emitted revision info and stops collecting.
        val revision = metroRevisionRepository.getMetroRevisionInfo(id).first().revisionId
        val language = userPreferencesRepository.getPreferredLanguage(id)
        // Agencies are keyed by their parsed server id; if two agencies share an id, associate
        // keeps the later one.
        val agencies = metroDataRepository.getMetroData(id, revision, language).transitAgencyEntities.associate {
            val agencyId = ServerId.parse(it.agencyId)
            agencyId to TransitAgency(agencyId, it.agencyName, DbEntityRef<TransitType>(ServerId.parse(it.transitTypeId), null), it.icon)
        }
        MetroContext(metroInfoRepository.getMetroInfo(id, revision, language), agencies)
    }
}
