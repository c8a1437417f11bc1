/*
 * Groups agency presentation configs and frozen templates under one metro id, revision and
 * language.
 */
package metro

import com.cytadex.data.gtfs.templates.model.AgencyPresentationConfig
import com.cytadex.data.gtfs.templates.model.FrozenTemplate

data class MetroTemplatesEntity(
    val metroId: String,
    val metroRevision: String,
    val metroLanguage: String,
    val agencyPresentationConfigs: List<AgencyPresentationConfig>,
    val frozenTemplates: List<FrozenTemplate>
)
