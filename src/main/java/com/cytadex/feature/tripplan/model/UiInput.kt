package com.cytadex.feature.tripplan.model

import android.os.Parcelable
import com.cytadex.data.tripplan.model.TripPlanTime
import kotlinx.parcelize.Parcelize

/** What the user has entered on the trip plan screen, kept in its saved state under "ui_input". */
@Parcelize
data class UiInput(
    val contentUiMode: TripPlanContentUiMode = TripPlanContentUiMode.MAP,
    val intermediateLocationMode: TripPlanIntermediateLocationMode = TripPlanIntermediateLocationMode.DISABLED,
    val origin: TripPlanParamLocation? = null,
    val destination: TripPlanParamLocation? = null,
    val intermediateLocation: TripPlanParamLocation? = null,
    val time: TripPlanTime = TripPlanTime.defaultTime(),
) : Parcelable
