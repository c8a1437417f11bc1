package protocol

import com.cytadex.network.model.ServerId

/**
 * Reads the server's values that the GTFS repositories turn into model values.
 */
object LatLonConverter {

    /** The server sends a line's colour as RGB; the model keeps it as an opaque ARGB colour. */
    fun toColor(rgb: Int): Int = rgb or 0xFF000000.toInt()

    /** A remote image's id as the number the server gave it, or null when it isn't one. */
    fun parseImageId(id: Any): Int? = (id as? ServerId)?.id ?: id.toString().toIntOrNull()
}
