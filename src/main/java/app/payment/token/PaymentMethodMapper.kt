/*
 * Translates payment data between the server's Thrift structs and the app's payment models through
 * stateless functions marked JvmStatic, so Java callers reach them as static methods. A payment
 * method's info is dispatched on whichever preview field is set, giving a credit card, balance,
 * bank or external method. Amounts, images and input fields go through CurrencyConverter and
 * ImageConverter. The enum conversions match constants by name, so both enums must keep the same
 * names or valueOf throws.
 */
package app.payment.token

import app.request.CurrencyConverter
import com.cytadex.image.ImageConverter
import com.cytadex.payment.account.balance.BalancePaymentMethod
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethod
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.account.paymentmethod.PaymentMethodStatus
import com.cytadex.payment.registration.PaymentRegistrationInstructions
import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.payment.history.Transaction
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.cytadex.payment.registration.steps.cc.WebInstruction
import com.cytadex.payment.registration.steps.input.InputFieldsInstructions
import com.cytadex.view.cc.CreditCardPreview
import com.cytadex.view.cc.CreditCardType
import com.tranzmate.cytadex.protocol.payments.MVClearanceProviderType
import com.tranzmate.cytadex.protocol.payments.MVCreditCardInstructions
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInstructions
import com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodId
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodInfo
import com.tranzmate.cytadex.protocol.payments.MVPaymentMethodStatus
import com.tranzmate.cytadex.protocol.payments.MVTokenizeReturnUrls
import com.tranzmate.cytadex.protocol.ticketingV2.MVTransaction

/** Converts the account's payment methods between the server protocol and the app's models. */
object PaymentMethodMapper {

    /**
     * Only the id is carried into the protocol wrapper; toPaymentMethod reads it back the same
     * way.
     */
    @JvmStatic
    fun toProtocolId(paymentMethodId: PaymentMethodId): MVPaymentMethodId = MVPaymentMethodId(paymentMethodId.id)

    /**
     * The missing-steps struct is handed whole to the model's constructor; no field of it is read
     * here.
     */
    @JvmStatic
    fun toPaymentRegistrationInstructions(missingSteps: MVMissingPaymentRegistrationSteps): PaymentRegistrationInstructions =
        PaymentRegistrationInstructions(missingSteps)

    /** The external account step's fields, with no image and no secondary action. */
    @JvmStatic
    fun toInputFieldsInstructions(instructions: MVExternalAccountInstructions): InputFieldsInstructions =
        InputFieldsInstructions(instructions.id, instructions.providerId, instructions.actionId, null, instructions.title,
            instructions.subtitle, instructions.inputFields.map(CurrencyConverter::toInputField), null, null, instructions.buttonText)

    /**
     * Only the struct's payment context is kept; the id comes from the caller, not from the
     * struct.
     */
    @JvmStatic
    fun toCreditCardInstructions(id: String, instructions: MVCreditCardInstructions): CreditCardInstructions =
        CreditCardInstructions(id, instructions.paymentContext)

    /** The method of the preview's kind; a preview of no known kind is an error. */
    @JvmStatic
    fun toPaymentMethod(info: MVPaymentMethodInfo): PaymentMethod {
        val id = PaymentMethodId(info.paymentMethodId.id)
        // Any status other than EXPIRED, an unset one included, counts as ACTIVE.
        val status = if (info.status == MVPaymentMethodStatus.EXPIRED) PaymentMethodStatus.EXPIRED else PaymentMethodStatus.ACTIVE
        val preview = info.preview
        // The checks run in this order, and the first set preview field decides the method's kind.
        return when {
            preview.isSetCreditCard -> preview.creditCard.let {
                // The card type is matched by enum name; a null type, or a protocol constant with
                // no same-named CreditCardType, becomes UNKNOWN rather than an error.
                val type = CreditCardType.entries.firstOrNull { type -> type.name == it.type?.name } ?: CreditCardType.UNKNOWN
                CreditCardPaymentMethod(id, status, info.isDefault, CreditCardPreview(type, it.lastDigits, it.expirationMonth, it.expirationYear))
            }
            preview.isSetBalance -> preview.balance.let {
                // The balance arrives in minor units, so CurrencyConverter scales it by the
                // currency's digits: 1250 in USD becomes 12.50. This local preview shadows the
                // outer one only inside this block.
                val preview = BalancePaymentMethod.BalancePreview(ImageConverter.toImage(it.iconId), it.title, CurrencyConverter.toCurrencyAmount(it.balance))
                BalancePaymentMethod(id, status, info.isDefault, preview)
            }
            preview.isSetBank -> preview.bank.let {
                BankPaymentMethod(id, status, info.isDefault, BankPaymentMethod.BankPreview(ImageConverter.toImage(it.iconId), it.title, it.subtitle))
            }
            // As with the balance, the local preview here shadows the outer one only within this
            // block.
            preview.isSetExternal -> preview.external.let {
                val preview = ExternalPaymentMethod.ExternalManagementPreview(ImageConverter.toImage(it.iconId), it.title, it.subtitle)
                ExternalPaymentMethod(id, status, info.isDefault, preview)
            }
            else -> throw IllegalStateException("Unknown payment method preview: $preview")
        }
    }

    /** The statement as the server words it; none when it sent none. */
    @JvmStatic
    fun toUpcomingStatement(upcomingStatement: String?): String? = upcomingStatement

    /** The status of the server's name; a name the app does not know is an error. */
    @JvmStatic
    fun toAccountContextStatus(status: String): PaymentAccountContextStatus = PaymentAccountContextStatus.valueOf(status)

    /**
     * valueOf throws IllegalArgumentException when the protocol enum lacks a constant of the same
     * name.
     */
    @JvmStatic
    fun toProtocolType(type: ClearanceProviderType): MVClearanceProviderType = MVClearanceProviderType.valueOf(type.name)

    /**
     * The four urls go in the order success, failure, reject, cancel; the WebInstruction
     * constructor must take them in that order.
     */
    @JvmStatic
    fun toWebInstruction(returnUrls: MVTokenizeReturnUrls): WebInstruction =
        WebInstruction(returnUrls.successUrl, returnUrls.failureUrl, returnUrls.rejectUrl, returnUrls.cancelUrl)

    /** A transaction of the history; a copy of the history's conversion in ConversionAdapter (kind 1) until that compiles. */
    @JvmStatic
    fun toUserTransaction(transaction: MVTransaction): Transaction = transaction.let {
        // Image, receipt url and full amount are optional and become null when unset. Name, time
        // and amount are read directly, although toCurrencyAmount also gives null for a null
        // amount.
        Transaction(
            if (it.isSetImage()) ImageConverter.toImageWithParams(it.image) else null,
            it.name,
            it.time,
            CurrencyConverter.toCurrencyAmount(it.amount),
            if (it.isSetReceiptUrl()) it.receiptUrl else null,
            if (it.isSetFullAmount()) CurrencyConverter.toCurrencyAmount(it.fullAmount) else null
        )
    }
}
