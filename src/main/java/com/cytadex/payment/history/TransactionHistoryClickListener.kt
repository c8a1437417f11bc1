package com.cytadex.payment.history

import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.protocol.TransactionsRequest

/**
 * A copy of app.click3.ClickDispatcher kind 6 until that dispatcher compiles: the payment account's
 * transaction history button opens the history of the MOT domain.
 */
class TransactionHistoryClickListener(private val activity: CytadexActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        event.addString(AnalyticsAttributeKey.TYPE, "payment_account_transaction_history_clicked")
        activity.trackEvent(event.build())
        val intent = Intent(activity, TransactionHistoryActivity::class.java)
        intent.putExtra("transactionsDomain", TransactionsRequest.TransactionsDomain.MOT)
        activity.startActivity(intent)
    }
}
