package metro

/**
 * Stored bicycle station row, per metro revision and language: its provider by id, its location
 * in micro-degrees.
 */
data class BicycleStopEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val stopId: String,
    val latitude: Int,
    val providerId: String,
    val longitude: Int,
    val name: String,
    val address: String?,
) : Identifiable {
    override val id: String get() = stopId
}
