package com.cytadex.app.mot.model

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.transit.TransitStop
import kotlinx.parcelize.Parcelize

/** The station nearest to the user where a ride is activated, if the metro's data holds it, with its agency's image. */
@Parcelize
class MotNearestStationInfo(
    @JvmField val stop: TransitStop?,
    @JvmField val image: Image?,
) : Parcelable
