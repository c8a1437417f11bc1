package com.cytadex.feature.tripplan.model

import kotlinx.collections.immutable.ImmutableList

/**
 * Tags are held as an ImmutableList, as LegPreviewItem holds its descriptions.
 */
data class TagAttributeGroup(
    val tags: ImmutableList<TripPlanTagAttribute>,
)
