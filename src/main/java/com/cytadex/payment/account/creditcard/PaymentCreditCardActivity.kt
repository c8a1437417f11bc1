package com.cytadex.payment.account.creditcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions

/**
 * Stand-in for the credit card screen. The real screen hosts a payment clearance provider's card
 * form, a billing service that is not rebuilt here; this one adds no card: it closes at once and
 * answers [Activity.RESULT_CANCELED].
 */
class PaymentCreditCardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {

        @JvmStatic
        fun createIntent(
            context: Context,
            paymentContext: String,
            instructions: CreditCardInstructions,
            action: CreditCardRequest.Action,
            isDefault: Boolean,
            @StringRes title: Int,
            @StringRes subtitle: Int,
        ): Intent = Intent(context, PaymentCreditCardActivity::class.java)
            .putExtra("paymentContext", paymentContext)
            .putExtra("instructions", instructions)
            .putExtra("action", action)
            .putExtra("isDefault", isDefault)
            .putExtra("title", title)
            .putExtra("subtitle", subtitle)
    }
}
