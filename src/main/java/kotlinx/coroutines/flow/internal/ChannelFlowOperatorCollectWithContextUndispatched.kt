package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Block run by collectWithContextUndispatched: hands the collector to the operator's own collection.
public suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(collector: FlowCollector<T>) : Unit {
  // Suspends until k returns; an exception thrown by it reaches the caller unchanged.
  k(collector)
}
