package com.cytadex.payment.account.creditcard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import app.payment.card.CreditCardClearanceProvider
import app.payment.request.AddPaymentMethodRequest
import com.cytadex.CytadexExecutors
import com.cytadex.extension.ActivityExtensions
import com.cytadex.payment.CytadexPaymentActivity
import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.clearance.PaymentMethodToken
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.google.android.gms.tasks.Tasks
import logging.Logger
import webform.WebFormFragment

/**
 * The credit card screen: hosts the card form of the clearance provider that tokenizes cards
 * ([CreditCardClearanceProvider], a web form on the app server's page) and adds the card that it
 * tokenizes to the payment account ([AddPaymentMethodRequest]). It closes with
 * [Activity.RESULT_OK] once the card is added, and cancelled when the form ends without a card or the
 * server refuses it.
 */
class PaymentCreditCardActivity : CytadexPaymentActivity(), WebFormFragment.Listener {

    override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        // The form ends by leaving the back stack: the screen closes with it.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0 && !isFinishing) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        if (savedInstanceState != null) return
        val request = CreditCardRequest(intent.getSerializableExtra("action") as CreditCardRequest.Action,
            intent.getStringExtra("paymentContext"), intent.getBooleanExtra("isDefault", false))
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, CreditCardClearanceProvider().createCreditCardFragment(request))
            .addToBackStack(null)
            .commit()
    }

    override fun onPaymentMethodTokenized(request: CreditCardRequest, token: PaymentMethodToken?) {
        if (token == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val add = AddPaymentMethodRequest(ActivityExtensions.getRequestContext(this), ClearanceProviderType.STRIPE,
            token, request.isDefault, request.paymentContext)
        Tasks.call(CytadexExecutors.IO) { add.execute() }.addOnCompleteListener(this) { task ->
            if (!task.isSuccessful) {
                Logger.error("PaymentCreditCardActivity", task.exception, "Unable to add the payment method")
            }
            setResult(if (task.isSuccessful) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
        }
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
