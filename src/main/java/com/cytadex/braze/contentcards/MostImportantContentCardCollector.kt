/*
 * Reduces each emitted card list to its greatest DashboardSectionContentCard by the cards' own
 * ordering, emitting null when none is present.
 */
package com.cytadex.braze.contentcards

import kotlinx.coroutines.flow.FlowCollector

internal class MostImportantContentCardCollector(private val downstream: FlowCollector<DashboardSectionContentCard?>) :
    FlowCollector<List<ContentCard>>
{
    override suspend fun emit(value: List<ContentCard>) =
        downstream.emit(value.asSequence().filterIsInstance<DashboardSectionContentCard>().maxOrNull())
}
