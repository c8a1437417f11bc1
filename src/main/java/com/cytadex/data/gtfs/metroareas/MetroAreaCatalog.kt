package com.cytadex.data.gtfs.metroareas

/**
 * The metros the app serves, grouped by country.
 */
data class MetroAreaCatalog(val metroAreas: List<MetroAreaCountry>)

/**
 * A country and its metros; [flag] is the country's flag emoji, made from its ISO code.
 */
data class MetroAreaCountry(val id: String, val name: String, val flag: String, val areas: List<MetroArea>)

data class MetroArea(val id: String, val name: String)

/**
 * The metro with [metroId], searched in every country; null when none has it.
 */
fun MetroAreaCatalog.findArea(metroId: String): MetroArea? =
    metroAreas.firstNotNullOfOrNull { country -> country.areas.firstOrNull { it.id == metroId } }
