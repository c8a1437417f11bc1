package ui

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One item of a location's subtitle line ([com.cytadex.transit.LocationDescriptor.subtitleItems]):
 * a text or an image, shown one after the other. Parcelable, as the descriptor parcels its items.
 */
@Parcelize
class ConfigHolder(@JvmField val image: Image?, @JvmField val text: CharSequence?, @JvmField val extra: @RawValue Any?) : Parcelable {

    constructor(text: CharSequence?, extra: Any?) : this(null, text, extra)

    constructor(image: Image?, extra: Any?) : this(image, null, extra)
}
