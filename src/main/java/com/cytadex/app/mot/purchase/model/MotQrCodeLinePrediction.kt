package com.cytadex.app.mot.purchase.model

import android.os.Parcelable
import com.cytadex.network.model.ServerId
import kotlinx.parcelize.Parcelize

/** The line that a scanned QR code is estimated to belong to, with the estimate's confidence. */
@Parcelize
class MotQrCodeLinePrediction(
    @JvmField val lineGroupId: ServerId,
    @JvmField val lineId: ServerId,
    @JvmField val confidenceLevel: Int,
) : Parcelable
