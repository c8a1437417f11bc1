package com.cytadex.data.gtfs.metroareas

import kotlinx.coroutines.flow.Flow

/**
 * The catalog of metros the user can choose from.
 */
interface MetroAreasRepository {

    fun getMetroAreas(): Flow<MetroAreaCatalog>
}
