package app.account

import com.cytadex.commons.utils.LinkedText
import com.cytadex.payment.account.model.PaymentAccountContextStatus

/** Where the user's external account stands, with the server's message about it when there is one. */
class AccountStatusInfo(
    val status: PaymentAccountContextStatus,
    val message: LinkedText?,
)
