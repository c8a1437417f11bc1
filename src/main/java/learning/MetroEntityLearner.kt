package learning

import android.content.Context
import com.cytadex.metroentities.MetroEntityType
import dal.MetroDal
import model.MetroEntityItem

/**
 * Stores the synced entities of one type in a metro revision's DAL (MetroEntityType.learner), so
 * they are read back there instead of fetched again.
 */
class MetroEntityLearner(private val type: MetroEntityType) {

    fun syncItems(context: Context, dal: MetroDal, items: Collection<MetroEntityItem>) {
        dal.entityDal<MetroEntityItem>(type).store(context, items)
    }
}
