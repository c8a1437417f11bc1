package com.cytadex.app.taxi.providers

import com.cytadex.core.model.image.Image

/**
 * An extra that a taxi provider offers with an order (a child seat, a pet): its id, which a
 * selected extra names, its icons and texts, and how many of it one order may take.
 */
class TaxiOrderExtra(
    val id: String,
    val smallIcon: Image?,
    val icon: Image?,
    val title: String?,
    val subtitle: String?,
    val maxQuantity: Int
)
