package com.cytadex.feature.tripplan.model

import com.cytadex.data.configuration.ConfigurationSnapshot as ConfigurationResult
import com.cytadex.data.favorites.routes.FavoriteRoutes
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.domain.tripplan.TripPlanPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.dropWhile

// kind 0 combines the data input sources, kind 1 drops leading values while the predicate holds
internal class TripPlanFlowOperator private constructor(
    private val source: Any,
    private val transform: Any,
    private val kind: Int,
) : Flow<Any?> {

    constructor(source: Flow<Any?>, predicate: suspend (Any?) -> Boolean) : this(source, predicate, kind = 1)

    constructor(sources: Array<Flow<Any?>>, fn: CreateTripPlanDataInputFlow) : this(sources, fn, kind = 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The kind is fixed by the constructor used, so the casts in each branch match the stored
        // arguments.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val inputFlows = source as Array<Flow<Any?>>
                val create = transform as CreateTripPlanDataInputFlow
                // Waits until every source has emitted once, then rebuilds the input on each later
                // emission. Sources must come in the order metro id, configuration, preferences,
                // favorite routes, measure system, compare-on-map gate, or the casts below throw
                // ClassCastException.
                combineTransform<Any?, Any?>(*inputFlows) { args ->
                    val metroId = args[0] as String
                    val config = args[1] as ConfigurationResult
                    val prefs = args[2] as TripPlanPreferences
                    val favRoutes = args[3] as FavoriteRoutes
                    val measure = args[4] as MeasureSystem
                    // The compare-on-map gate is passed on uncast and may be null.
                    val compareOnMapFeatureGate = args[5]

                    val input = create.buildDataInput(
                        create.taxiConfigurationRepository,
                        metroId,
                        config,
                        prefs,
                        favRoutes,
                        measure,
                        compareOnMapFeatureGate,
                    )
                    emit(input)
                }
                    .collect(collector)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val pred = transform as suspend (Any?) -> Boolean
                // Once the predicate returns false, every later value passes, even one that would
                // match again.
                @Suppress("UNCHECKED_CAST")
                (source as Flow<Any?>)
                    .dropWhile { pred(it) }
                    .collect(collector)
            }
        }
    }
}
