package app.theme2

import androidx.compose.ui.graphics.z_2

/**
 * Brand colors used by both the light and dark itinerary schemes.
 */
object ItineraryColors {

    val primaryColor = z_2.c(0xFF45142F)

    val secondaryColor = z_2.c(0xFFE50063)
}
