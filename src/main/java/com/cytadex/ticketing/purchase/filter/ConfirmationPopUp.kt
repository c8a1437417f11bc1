package com.cytadex.ticketing.purchase.filter

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import kotlinx.parcelize.Parcelize

/** The dialog a choice asks the user to confirm first. */
@Parcelize
class ConfirmationPopUp(
    val title: String?,
    val message: String?,
    val icon: Image?,
    val positiveButton: String?,
    val negativeButton: String?,
) : Parcelable
