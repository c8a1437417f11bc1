package app.payment.token

import app.request.CurrencyConverter
import com.cytadex.image.ImageConverter
import com.cytadex.payment.account.balance.BalancePaymentMethod
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.cytadex.view.cc.CreditCardPreview
import com.cytadex.view.cc.CreditCardType
import com.tranzmate.cytadex.protocol.payments.MVCreditCardInstructions
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodId
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodInfo
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodStatus

/** Converts the account's payment methods between the server protocol and the app's models. */
object PaymentMethodMapper {

    @JvmStatic
    fun toProtocolId(paymentMethodId: PaymentMethodId): MVPaymentMethodId = MVPaymentMethodId(paymentMethodId.id)

    @JvmStatic
    fun toPaymentRegistrationInstructions(missingSteps: MVMissingPaymentRegistrationSteps): PaymentRegistrationInstructions =
        PaymentRegistrationInstructions(missingSteps)

    @JvmStatic
    fun toCreditCardInstructions(id: String, instructions: MVCreditCardInstructions): CreditCardInstructions =
        CreditCardInstructions(id, instructions.paymentContext)

    /** The method of the preview's kind; a preview of no known kind is an error. */
    @JvmStatic
    fun toPaymentMethod(info: MVPaymentMethodInfo): PaymentMethod {
        val id = PaymentMethodId(info.paymentMethodId.id)
        val status = if (info.status == MVPaymentMethodStatus.EXPIRED) PaymentMethodStatus.EXPIRED else PaymentMethodStatus.ACTIVE
        val preview = info.preview
        return when {
            preview.isSetCreditCard -> preview.creditCard.let {
                val type = CreditCardType.entries.firstOrNull { type -> type.name == it.type?.name } ?: CreditCardType.UNKNOWN
                CreditCardPaymentMethod(id, status, info.isDefault, CreditCardPreview(type, it.lastDigits, it.expirationMonth, it.expirationYear))
            }
            preview.isSetBalance -> preview.balance.let {
                val preview = BalancePaymentMethod.BalancePreview(ImageConverter.toImage(it.iconId), it.title, CurrencyConverter.toCurrencyAmount(it.balance))
                BalancePaymentMethod(id, status, info.isDefault, preview)
            }
            preview.isSetBank -> preview.bank.let {
                BankPaymentMethod(id, status, info.isDefault, BankPaymentMethod.BankPreview(ImageConverter.toImage(it.iconId), it.title, it.subtitle))
            }
            preview.isSetExternal -> preview.external.let {
                val preview = ExternalPaymentMethod.ExternalManagementPreview(ImageConverter.toImage(it.iconId), it.title, it.subtitle)
                ExternalPaymentMethod(id, status, info.isDefault, preview)
            }
            else -> throw IllegalStateException("Unknown payment method preview: $preview")
        }
    }
}
