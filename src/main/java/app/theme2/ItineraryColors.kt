/*
 * Holds the two fixed colors that the itinerary theme builds its schemes from.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object ItineraryColors {

    val primaryColor = Color(0xFF45142F)

    val secondaryColor = Color(0xFFE50063)
}
