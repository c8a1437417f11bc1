/*
 * Adapts a CategoryMapItemSource to ItemSourceProvider, reusing the source's id and building its
 * request flow from the source.
 */
package categorymap

import com.cytadex.map.collections.category.CategoryMapItemSource
import mapsource.ItemSourceProvider
import app.hilt.components.FragmentContextWrapper
import requestflow.RequestFlow
import requestflow.RequestFlows
import util.Preconditions

class CategoryMapItemSourceProvider(val source: CategoryMapItemSource) : ItemSourceProvider<SourceKey<*>, SectionClickListener>() {
    init {
        Preconditions.checkNotNull(source, "source")
    }

    override val sourceId: String
        get() = source.id

    /**
     * Each call yields a new flow whose requests the source creates for each request context.
     */
    override fun createFlow(scope: FragmentContextWrapper): RequestFlow =
        RequestFlows.create(scope) { requestContext -> source.createRequest(requestContext) }
}
