package com.cytadex.braze.contentcards

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * For every list the source emits, emits one card or null. It never filters lists out.
 */
internal class MostImportantContentCardFlow(private val source: Flow<List<ContentCard>>): Flow<DashboardSectionContentCard?> {
    override suspend fun collect(collector: FlowCollector<DashboardSectionContentCard?>) {
        // Finds the "max" of a sequence - the most important item to show
        source.collect(MostImportantContentCardCollector(collector))
    }
}
