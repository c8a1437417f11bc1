/*
 * A Callable that saves a favourite line group. Its call blocks the calling thread until the
 * repository's suspend call returns, so it belongs on a worker thread.
 */
package app.creditcard

import app.favorites.FavoritesProvider
import app.favorites.repositories
import app.favorites2.FavoriteMapper
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.network.model.ServerId
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

/** Saves a favourite line group. [kind] is the selector the provider passes (1). */
class AddFavoriteLineGroupTask(
    private val provider: FavoritesProvider,
    private val lineId: ServerId,
    private val source: FavoriteSource,
    val kind: Int,
) : Callable<Unit> {
    override fun call() = runBlocking {
        // The line's id is stored as text under the provider's metro, with the source in the data
        // layer's form.
        provider.repositories().lineGroups().addFavoriteLineGroup(provider.metroId, lineId.value.toString(), FavoriteMapper.toDataSource(source))
    }
}
