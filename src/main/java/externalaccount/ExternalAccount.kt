package externalaccount

import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions

/** An account that an agency manages for the user: who it is, and what the agency lets the user see and do with it. */
class ExternalAccount(
    val accountId: String,
    val displayName: String?,
    val description: String?,
    val accountDetails: ExternalAccountDetails,
) {
    val paymentMethods: ArrayList<PaymentMethod> get() = accountDetails.paymentMethods
    val email: String? get() = accountDetails.email
    val creditCardInstructions: CreditCardInstructions? get() = accountDetails.creditCardInstructions
    val isLogoutSupported: Boolean get() = accountDetails.isLogoutSupported
}

/** The account's payment methods and email; instructions to add a card when it takes one; whether the user may log out of it. */
class ExternalAccountDetails(
    val paymentMethods: ArrayList<PaymentMethod>,
    val email: String?,
    val creditCardInstructions: CreditCardInstructions?,
    val isLogoutSupported: Boolean,
)
