package transactions

import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.LayoutItemAdapter
import app.payment.history.TransactionItemAdapter
import com.cytadex.payment.history.Transaction
import com.cytadex.payment.history.TransactionHistoryActivity
import com.sanjuan.redtulum.R
import util.LocationPair
import util.Resource
import java.util.Calendar

/**
 * Shows a month's transactions in the history's list once they load: a row each, or a message when
 * the month has none or the load failed. The pull to refresh ends either way.
 */
class TransactionsObserver(
    private val activity: TransactionHistoryActivity,
    private val swipeRefreshLayout: SwipeRefreshLayout,
) : Observer<Resource<LocationPair<Calendar, List<Transaction>>>> {

    override fun onChanged(value: Resource<LocationPair<Calendar, List<Transaction>>>) {
        swipeRefreshLayout.isRefreshing = false
        val transactions = value.data?.second
        activity.recyclerView.adapter = when {
            transactions == null -> MessageAdapter(R.string.general_error_message)
            transactions.isEmpty() -> MessageAdapter(R.string.payment_transactions_empty)
            else -> TransactionItemAdapter(transactions, R.layout.transaction_list_item, activity)
        }
    }

    /** The list's one row: a message. */
    class MessageAdapter(@StringRes val message: Int) : LayoutItemAdapter(R.layout.transactions_message_item) {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).setText(message)
        }
    }
}
