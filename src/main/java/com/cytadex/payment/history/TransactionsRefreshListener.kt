package com.cytadex.payment.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A copy of app.clicks.DispatchingCallback kind 16 (onRefresh) until that dispatcher compiles: the pull
 * reloads the month that is shown, from the server rather than the cache.
 */
class TransactionsRefreshListener(private val activity: TransactionHistoryActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val viewModel = activity.viewModel
        viewModel.loadTransactions(viewModel.selectedMonth.value!!, false)
    }
}
