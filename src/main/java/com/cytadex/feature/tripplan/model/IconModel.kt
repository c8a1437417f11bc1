package com.cytadex.feature.tripplan.model

import androidx.annotation.DrawableRes

/** An icon to show: a drawable of the app. */
sealed interface IconModel {
    data class Resource(@DrawableRes val resId: Int) : IconModel
}
