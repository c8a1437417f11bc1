package app.payment.israel

import com.cytadex.payment.account.external.mot.MotPaymentMethodType

/** The national ticketing account: how it pays, its upcoming statement and the card's last four digits. */
class IsraelPaymentAccountInfo(
    val paymentMethodType: MotPaymentMethodType,
    val upcomingStatement: String?,
    val fourDigits: String?,
)
