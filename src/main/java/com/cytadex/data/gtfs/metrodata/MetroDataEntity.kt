/*
 * Bundles one metro's converted data (info, presentation templates, transit types, agencies and
 * bicycle providers) into a single value that the repository caches and stores as a whole.
 */
package com.cytadex.data.gtfs.metrodata

import com.cytadex.data.gtfs.TransitTypeEntity
import metro.BicycleProviderEntity
import metro.MetroInfoEntity
import metro.MetroTemplatesEntity
import metro.TransitAgencyEntity

data class MetroDataEntity(
    val metroInfoEntity: MetroInfoEntity,
    val metroTemplatesEntity: MetroTemplatesEntity,
    val transitTypeEntities: List<TransitTypeEntity>,
    val transitAgencyEntities: List<TransitAgencyEntity>,
    val bicycleProviderEntities: List<BicycleProviderEntity>
)
