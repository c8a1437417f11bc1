package com.cytadex.data.tripplan.full

import com.cytadex.core.model.image.PersistentImage

/** A promotion shown among the section's itineraries, opening [deeplink]. */
data class PromotionBannerItem(
    override val sectionId: String,
    val analyticKey: String,
    val engagingText: String?,
    val title: String?,
    val subtitle: String?,
    val ctaIcon: PersistentImage?,
    val ctaText: String?,
    val deeplink: String,
) : TripPlanSectionResult
