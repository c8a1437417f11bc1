package com.cytadex.feature.tripplan.model

import content.ComposeContent

/**
 * Tags are held as ComposeContent, the same wrapper LegPreviewItem uses for descriptions.
 */
data class TagAttributeGroup(
    val tags: ComposeContent<TripPlanTagAttribute>,
)
