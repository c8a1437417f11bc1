package com.cytadex.app.mot.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.database.DbEntityRef
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitStop
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/**
 * A ride activated with the user's MoT profile: its status, QR code, agency and transit type, price,
 * and either the regional fare or the stations it entered and left. An exit time of -1 means the
 * ride has not ended. The agency travels in a parcel as its id, a stop with its id and the stop itself.
 */
@Parcelize
@TypeParceler<DbEntityRef<TransitAgency>?, MotActivation.AgencyRefParceler>
class MotActivation(
    @JvmField val id: ServerId,
    @JvmField val activationTitle: String?,
    @JvmField val profileName: String?,
    val agencyName: String?,
    @JvmField val referenceNumber: String?,
    @JvmField val status: Status,
    @JvmField val backgroundImage: Image?,
    @JvmField val qrCode: String?,
    @JvmField val agencyRef: DbEntityRef<TransitAgency>?,
    @JvmField val transitType: ActivationTransitType,
    @JvmField val price: MotActivationPrice?,
    @JvmField val fareInfo: MotActivationFareInfo?,
    @JvmField val stationInfo: MotActivationStationInfo?,
    @JvmField val activationTime: Long,
    @JvmField val exitTime: Long,
    @JvmField val isAnonymous: Boolean,
) : Parcelable {

    enum class Status { ACTIVE, COMPLETED, HISTORICAL }

    enum class ActivationTransitType { BUS, LIGHT_RAIL, CARMELIT, TRAIN }

    object AgencyRefParceler : Parceler<DbEntityRef<TransitAgency>?> {
        override fun create(parcel: Parcel): DbEntityRef<TransitAgency>? =
            parcel.readParcelable<ServerId>(ServerId::class.java.classLoader)?.let { DbEntityRef.newAgencyRef(it) }

        override fun DbEntityRef<TransitAgency>?.write(parcel: Parcel, flags: Int) = parcel.writeParcelable(this?.serverId, flags)
    }

    object StopRefParceler : Parceler<DbEntityRef<TransitStop>?> {
        override fun create(parcel: Parcel): DbEntityRef<TransitStop>? {
            val id = parcel.readParcelable<ServerId>(ServerId::class.java.classLoader) ?: return null
            return DbEntityRef(id, parcel.readParcelable<TransitStop>(TransitStop::class.java.classLoader))
        }

        override fun DbEntityRef<TransitStop>?.write(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(this?.serverId, flags)
            if (this != null) parcel.writeParcelable(get(), flags)
        }
    }
}
