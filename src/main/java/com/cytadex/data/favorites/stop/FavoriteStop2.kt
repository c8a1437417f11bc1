package com.cytadex.data.favorites.stop

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import metro.TransitStop

/**
 * A favorite stop item, represented by its [stop], and favorite stop-specific data.
 *
 * @property creationTime The time in which the favorite stop was created.
 * @property stop The represented stop.
 * @property source The source of the favorite stop addition.
 */
data class FavoriteStop(
    val creationTime: UtcTime,
    val stop: TransitStop,
    val source: FavoriteSource,
)
