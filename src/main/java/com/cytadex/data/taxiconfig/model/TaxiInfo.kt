package com.cytadex.data.taxiconfig.model

/**
 * The popup that offers a taxi provider's app for download: its title and subtitle, image, button
 * text and the button's colours (ARGB).
 */
data class TaxiInfo(
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val text: String,
    val buttonStyle: ButtonStyle,
) {
    data class ButtonStyle(val backgroundColor: Int, val textColor: Int)
}
