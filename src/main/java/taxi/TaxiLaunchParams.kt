package taxi

import com.cytadex.data.taxiconfig.model.TaxiInfo

/**
 * A taxi cell's provider app: its package, the url that orders the ride in it, and the popup that
 * offers to download the app when no launcher can open it (null: the url opens instead).
 */
data class TaxiLaunchParams(
    val providerName: String,
    val packageName: String,
    val url: String,
    val itineraryId: String?,
    val downloadPopup: TaxiInfo?,
)
