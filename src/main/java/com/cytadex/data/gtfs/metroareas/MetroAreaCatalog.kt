package com.cytadex.data.gtfs.metroareas

import com.cytadex.core.model.image.Image

/**
 * The metros the app serves, grouped by country.
 */
data class MetroAreaCatalog(val metroAreas: List<MetroAreaCountry>)

/**
 * A country and its metros; [flag] is the country's flag emoji, made from its ISO code.
 */
data class MetroAreaCountry(val id: String, val name: String, val flag: String, val areas: List<MetroArea>)

/**
 * A metro the app serves; [image] is the picture its list items show, when it has one (the
 * server's metro list gives none).
 */
data class MetroArea(val id: String, val name: String, val image: Image? = null)

/**
 * The metro with [metroId], searched in every country; null when none has it.
 */
fun MetroAreaCatalog.findArea(metroId: String): MetroArea? =
    metroAreas.firstNotNullOfOrNull { country -> country.areas.firstOrNull { it.id == metroId } }
