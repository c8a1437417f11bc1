package com.cytadex.payment.account.actions.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The account action that the payment account action screen runs: buying a subscription. */
@Parcelize
class SubscriptionIntent : Parcelable
