package metro

import com.cytadex.commons.geo.LatLonE6

/**
 * A bicycle station of a metro, with the provider that runs it; [address] is null when the server
 * gave none.
 */
data class BicycleStop(
    override val metroId: String,
    override val metroRevision: String,
    override val metroLanguage: String,
    val stopId: String,
    val providerInfo: BicycleProviderEntity,
    val location: LatLonE6,
    val name: String,
    val address: String?,
) : TransitEntity {
    override val id: String get() = stopId
}
