package metro

import android.content.Context
import com.cytadex.network.model.ServerId
import dagger.hilt.EntryPoints

/**
 * Moves a metro to the revision the server reported, through the app's metro revision repository.
 */
object MetroRevisionUpdater {

    suspend fun updateMetroRevision(context: Context, metroId: ServerId, revision: Long) {
        EntryPoints.get(context, GtfsDataProvider::class.java).getMetroRevisionRepository()
            .updateMetroRevision(metroId.id.toString(), revision.toString())
    }
}
