package com.cytadex.payment.account.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.cytadex.CytadexActivity

/**
 * Stand-in for the payment account action screen, which runs an account action such as buying a
 * subscription through the payment provider's steps, a billing service that is not rebuilt here:
 * it buys nothing, closes at once and answers [Activity.RESULT_CANCELED].
 */
class PaymentAccountActionActivity : CytadexActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object IntentFactory {

        @JvmStatic
        fun createIntent(context: Context, actionIntent: Parcelable): Intent =
            Intent(context, PaymentAccountActionActivity::class.java).putExtra("actionIntent", actionIntent)
    }
}
