package com.cytadex.app.mot.model

import android.os.Parcelable
import com.cytadex.network.model.ServerId
import kotlinx.parcelize.Parcelize

/** The regional fare of an activation without a station: the distance it covers and its fare code. */
@Parcelize
class MotActivationFareInfo(
    @JvmField val distance: Int,
    @JvmField val fareCode: ServerId,
) : Parcelable
