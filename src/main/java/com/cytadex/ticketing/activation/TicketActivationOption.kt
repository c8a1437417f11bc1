package com.cytadex.ticketing.activation

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.ticketing.purchase.filter.ConfirmationPopUp
import kotlinx.parcelize.Parcelize

/** One choice of an activation prompt; [confirmation], when set, is asked before it activates. */
@Parcelize
class TicketActivationOption(
    val optionId: String,
    val icon: Image?,
    val title: String?,
    val subtitle: String?,
    val confirmation: ConfirmationPopUp?,
) : Parcelable
