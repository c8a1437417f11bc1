package com.cytadex.data.tripplan.full

import com.cytadex.data.tripplan.model.TripPlanTime

/** A suggestion to search at another time, which saves estimatedSaveTime, in the given section. */
data class FlexTimeBannerItem(
    override val sectionId: String,
    val bannerId: String,
    val estimatedSaveTime: Long,
    val time: TripPlanTime,
) : TripPlanSectionResult
