package contextlambdas

import android.content.Context
import androidx.datastore.core.DataMigration
import com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsEntity

/**
 * The migrations of a metro's frequent line groups store, by [kind]. Kind 11: frequent line groups
 * only ever came from the server's messages and no earlier version kept them in a file, so a
 * metro's store starts empty and has nothing to migrate.
 */
class ContextLambda(val context: Context, val kind: Int) : (String) -> List<DataMigration<FrequentLineGroupsEntity?>> {

    override fun invoke(metroId: String): List<DataMigration<FrequentLineGroupsEntity?>> = when (kind) {
        11 -> emptyList()
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
