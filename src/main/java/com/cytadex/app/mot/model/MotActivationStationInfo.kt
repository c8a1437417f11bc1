package com.cytadex.app.mot.model

import android.os.Parcelable
import com.cytadex.database.DbEntityRef
import com.cytadex.transit.TransitStop
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/** The stations of a station activation: where the ride entered and, once known, where it left. */
@Parcelize
@TypeParceler<DbEntityRef<TransitStop>?, MotActivation.StopRefParceler>
class MotActivationStationInfo(
    @JvmField val originStopRef: DbEntityRef<TransitStop>?,
    @JvmField val destinationStopRef: DbEntityRef<TransitStop>?,
) : Parcelable
