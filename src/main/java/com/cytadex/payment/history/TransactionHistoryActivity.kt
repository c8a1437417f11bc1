/*
 * Shows the user's transactions for one month in a swipe-to-refresh list and lets them choose
 * another month or open a transaction's reference. onReady builds the views first and then
 * subscribes to the view model, so SelectedMonthObserver and TransactionsObserver only ever touch
 * views that already exist. A picked month goes to both the view model's saved state and its
 * selectedMonth LiveData, and the observer of selectedMonth reacts to the change. Tapping a list
 * item opens that transaction's reference in a WebViewActivity.
 */
package com.cytadex.payment.history

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.ListItemAdapter
import analytics.AnalyticsEvent
import com.cytadex.CytadexActivity
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.braze.InjectableFragment
import com.cytadex.design.view.list.ListItemView
import com.cytadex.web.WebViewActivity
import lists.DividerItemDecoration
import adapters.PlaceholderAdapter
import lists.ListConfig
import pickers.DatePickerDialog
import com.cytadex.commons.utils.StringUtils2
import tracking.TrackedScreen
import app.payment.history.TransactionsMonthViewModel
import transactions.TransactionsObserver
import updates.UpdateBuilder
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * An activity that shows the user his transaction history
 */
@TrackedScreen
@InjectableFragment
open class TransactionHistoryActivity : CytadexActivity(), ListItemAdapter.ItemActionListener<Any>,
    DatePickerDialog.DatePickerListener {

    /**
     * Assigned in onReady. It holds the selected month and the transactions result that this
     * activity observes.
     */
    lateinit var viewModel: TransactionsMonthViewModel

    lateinit var recyclerView: RecyclerView

    lateinit var header: ListItemView

    final override fun onReady(savedInstanceState: Bundle?) {
        super.onReady(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.tranaction_history_activity)

        setSupportActionBar(findViewById<Toolbar>(R.id.tool_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The header's tag starts as the current date and time. Its accessory view hands clicks to
        // MonthChangeClickListener.
        header = findViewById(R.id.header)
        header.tag = Calendar.getInstance()
        header.accessoryView.setOnClickListener(MonthChangeClickListener(this))

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(TransactionsRefreshListener(this))

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_horizontal))
        // The list starts with a PlaceholderAdapter. No other adapter is set in this class.
        recyclerView.adapter = PlaceholderAdapter()

        // The view model is scoped to this activity, so it survives configuration changes.
        viewModel = ViewModelProvider(this)[TransactionsMonthViewModel::class.java]

        // LiveData delivers its current value once the activity is started. The observers are
        // registered after every view above is set up, so they can use those views straight away.
        viewModel.selectedMonth.observe(this, SelectedMonthObserver(this))
        viewModel.transactionsResult.observe(this, TransactionsObserver(this, swipeRefreshLayout))
    }

    final override fun onItemAction(item: Any, view: View, position: Int) {
        // Any item that is not a Transaction makes this cast throw a ClassCastException.
        item as Transaction

        val reference = item.reference

        // A transaction with no reference opens nothing.
        if (StringUtils2.isEmpty(reference)) return

        startActivity(WebViewActivity.createStartIntent(this, reference, null))
    }

    /**
     * Builds a ListConfig on R.id.root with one update entry. Its interval is 30 seconds, which is
     * 30000 ms.
     */
    fun createListConfig(): ListConfig {
        val listConfig = ListConfig(this, R.id.root, Collections.singletonList(UpdateBuilder(this).newEntry().apply {
            setInterval(TimeUnit.SECONDS.toMillis(30L))
        }.entry))

        return listConfig
    }

    final override fun onDatePicked(year: Int, month: Int, tag: String?) {
        // Only the dialog tagged "date_picker_dialog" is handled. Other tags are ignored and send
        // no analytics event.
        if ("date_picker_dialog" == tag) {
            trackEvent(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK).apply {
                addAttribute(AnalyticsAttributeKey.TYPE, "confirm_clicked")
            }.build())

            // This edits a copy of the view model's Calendar. The day is set to the 1st so a
            // shorter month cannot roll over; the time fields are kept from before.
            val calendar = viewModel.now.clone() as Calendar
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            // The month is used as a zero-based Calendar month, so a value of 1 means February.
            calendar.set(Calendar.MONTH, month)
            // The month is written to the saved state first so it survives process death. It is
            // then pushed to selectedMonth, which notifies SelectedMonthObserver.
            viewModel.savedStateHandle["month"] = calendar
            viewModel.selectedMonth.value = calendar
        }
    }
}
