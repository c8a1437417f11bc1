package metro

import com.cytadex.core.model.image.PersistentImage

/**
 * A metro's bicycle provider as stored with its metro data; [image] is null when it has none.
 */
data class BicycleProviderEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val providerId: String,
    val name: String,
    val image: PersistentImage?,
    val primaryColor: Int,
    val secondaryColor: Int,
    val isRealTimeDataSupported: Boolean,
)
