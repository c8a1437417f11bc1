/*
 * Names each card network the app knows as an enum constant and ties it to the drawable shown for
 * it; every constant, UNKNOWN included, has its own icon resource, read through iconResId.
 */
package com.cytadex.view.cc

import androidx.annotation.DrawableRes
import com.sanjuan.redtulum.R

/** A card network, with its icon. */
enum class CreditCardType(@DrawableRes val iconResId: Int) {
    UNKNOWN(R.drawable.ic_credit_card_unknown),
    VISA(R.drawable.ic_credit_card_visa),
    MASTERCARD(R.drawable.ic_credit_card_mastercard),
    AMERICAN_EXPRESS(R.drawable.ic_credit_card_american_express),
    DINERS_CLUB(R.drawable.ic_credit_card_diners_club),
    DISCOVER(R.drawable.ic_credit_card_discover),
    JCB(R.drawable.ic_credit_card_jcb),
    MAESTRO(R.drawable.ic_credit_card_maestro),
    UNIONPAY(R.drawable.ic_credit_card_unionpay),
    ISRACARD(R.drawable.ic_credit_card_isracard),
    BANCONTACT(R.drawable.ic_credit_card_bancontact),
}
