package lines

import android.content.Context
import app.base.MetroContext
import com.cytadex.commons.appdata.getAppData
import com.cytadex.domain.favorites.frequentlinegroups.GetFrequentLineGroupsSyncUseCase
import com.cytadex.extension.appDataManager
import com.cytadex.network.model.ServerId

/**
 * The line groups that the user rides often in the user's metro (its frequent line groups store).
 * [lineGroupIds] stays null until [load] has run.
 */
class UserLineGroups private constructor(private val context: Context) {

    @Volatile
    var lineGroupIds: List<ServerId>? = null
        private set

    /** Reads the metro's frequent line groups; it blocks, so it runs off the main thread. */
    fun load() {
        val metroInfo = context.appDataManager.getAppData<MetroContext>("METRO_CONTEXT").metroInfo
        val result = GetFrequentLineGroupsSyncUseCase.getFrequentLineGroups(context, metroInfo.metroId.id.toString(), metroInfo.metroRevision.toString())
        lineGroupIds = result.items.map { ServerId.parse(it.lineGroup.id) }
    }

    companion object {
        @JvmStatic
        fun get(context: Context): UserLineGroups = UserLineGroups(context.applicationContext)
    }
}
