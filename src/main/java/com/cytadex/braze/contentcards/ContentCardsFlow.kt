/*
 * Flow whose collect behaviour is picked by flag. Flag 0 treats source as the raw card state flow
 * and maps each list through ContentCardsMapper, with context as the BrazeContentCards owner. Any
 * other flag treats source as an array of flows and combines them, using context as a suspend
 * transform.
 */
package com.cytadex.braze.contentcards

import com.braze.models.cards.Card
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

class ContentCardsFlow<T>(
    private val flag: Int,
    private val source: Any,
    private val context: Any,
) : Flow<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (flag) {
            0 -> (source as StateFlow<List<Card>>).collect(
                ContentCardsMapper(
                    collector as FlowCollector<List<ContentCard>>,
                    context as BrazeContentCards
                )
            )
            else -> {
                val flows = source as Array<Flow<Any?>>
                val transform = context as suspend (Array<Any?>) -> T
                combine(*flows) { values -> transform(values) }.collect(collector)
            }
        }
    }
}
