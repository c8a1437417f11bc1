package com.cytadex.payment.account.paymentmethod

import android.os.Parcelable
import com.cytadex.payment.account.balance.BalancePaymentMethod
import com.cytadex.payment.account.bank.BankPaymentMethod
import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod
import com.cytadex.payment.account.externalpayment.ExternalPaymentMethod

/** A way to pay that the account holds; each kind is handled through a [PaymentMethodVisitor]. */
abstract class PaymentMethod : Parcelable {

    abstract val paymentMethodId: PaymentMethodId
    abstract val status: PaymentMethodStatus
    abstract val isDefault: Boolean

    abstract fun <D, R> accept(visitor: PaymentMethodVisitor<D, R>, data: D): R

    /** Does the work for each kind of payment method, with the caller's data. */
    interface PaymentMethodVisitor<D, R> {
        fun visitCreditCardPaymentMethod(paymentMethod: CreditCardPaymentMethod, data: D): R
        fun visitBalancePaymentMethod(paymentMethod: BalancePaymentMethod, data: D): R
        fun visitExternalPaymentMethod(paymentMethod: ExternalPaymentMethod, data: D): R
        fun visitBankPaymentMethod(paymentMethod: BankPaymentMethod, data: D): R
    }
}
