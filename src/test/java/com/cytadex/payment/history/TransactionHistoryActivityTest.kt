/*
 * Robolectric tests of the transaction history screen. The first starts a stub AppServer from
 * files and opens the history from the account screen, then checks the empty text while no account
 * is held. It then holds an account, picks a month a year back in the month picker and waits for
 * the error row. The second test sets the view model's now to 31 January and picks February. The
 * third publishes two transactions straight into the view model and checks which rows open
 * receipts. @After drops any held account.
 */
package com.cytadex.payment.history

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.cytadex.payment.protocol.TransactionsRequest
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import java.io.File
import java.math.BigDecimal
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pickers.MonthPickerDialogFragment
import server.AppServer
import util.LocationPair
import util.Resource

@RunWith(AndroidJUnit4::class)
class TransactionHistoryActivityTest {

    @After
    fun dropTheAccount() = dropAccount()

    /** The text of the list's first row, once laid out. */
    private fun firstRowText(list: RecyclerView): String? {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return (list.findViewHolderForAdapterPosition(0)?.itemView as? TextView)?.text?.toString()
    }

    /**
     * Collects NumberPickers depth first in child order; the test treats index 1 as the year
     * picker.
     */
    private fun numberPickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { numberPickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theAccountOpensTheMonthsHistoryAndAPickedMonthIsAskedOfTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // use closes the stub server when the block ends, including when an assertion fails.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val account = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
            // The screen sets its content once the app's data it waits on is ready.
            idleUntil(1000) { account.findViewById<View>(R.id.transaction_history_button) != null }
            account.findViewById<View>(R.id.transaction_history_button).performClick()
            val intent = shadowOf(account).nextStartedActivity
            assertEquals(TransactionHistoryActivity::class.java.name, intent.component!!.className)

            // Without a payment account the month has no transactions, and none are asked for.
            val activity = Robolectric.buildActivity(TransactionHistoryActivity::class.java, intent).setup().get()
            // One idle pass lets the screen post the empty month before the first row is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.payment_transactions_empty), firstRowText(activity.recyclerView))

            // With one, a month picked a year back is asked for; the server refuses the payment path.
            holdAccount()
            activity.header.accessoryView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val picker = activity.supportFragmentManager.findFragmentByTag("date_picker_dialog") as MonthPickerDialogFragment
            val dialog = picker.requireDialog() as AlertDialog
            val year = Calendar.getInstance().get(Calendar.YEAR) - 1
            // Sets the year picker to the current year minus 1; for example, 2025 gives 2024.
            numberPickers(dialog.window!!.decorView)[1].value = year
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The header's tag holds the picked month as a Calendar.
            assertEquals(year, (activity.header.tag as Calendar).get(Calendar.YEAR))
            // The stub server refuses the transactions path, so the first row becomes the general
            // error text.
            idleUntil(1000) { firstRowText(activity.recyclerView) == app.getString(R.string.general_error_message) }
            assertEquals(app.getString(R.string.general_error_message), firstRowText(activity.recyclerView))
        }
    }

    @Test
    fun aShorterMonthPickedOnTheThirtyFirstIsTheMonthShown() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TransactionHistoryActivity::class.java)
            .putExtra("transactionsDomain", TransactionsRequest.TransactionsDomain.TICKETING)
        val activity = Robolectric.buildActivity(TransactionHistoryActivity::class.java, intent).setup().get()
        // The screen was opened on the 31st of January.
        activity.viewModel.now.set(2024, Calendar.JANUARY, 31)

        activity.onDatePicked(2024, Calendar.FEBRUARY, "date_picker_dialog")
        shadowOf(Looper.getMainLooper()).idle()

        // The header shows February, not March, so the picked month does not take on the 31st.
        assertEquals(Calendar.FEBRUARY, (activity.header.tag as Calendar).get(Calendar.MONTH))
        // now still reads January, showing that the pick did not change it.
        assertEquals(Calendar.JANUARY, activity.viewModel.now.get(Calendar.MONTH))
    }

    @Test
    fun aTransactionWithAReceiptOpensItAndOneWithoutIsNotClickable() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TransactionHistoryActivity::class.java)
            .putExtra("transactionsDomain", TransactionsRequest.TransactionsDomain.TICKETING)
        val activity = Robolectric.buildActivity(TransactionHistoryActivity::class.java, intent).setup().get()
        val fare = CurrencyAmount("EUR", BigDecimal("2.50"))
        // A month as the view model publishes it once the server answers.
        activity.viewModel.transactionsResult.value = Resource(LocationPair(Calendar.getInstance(), listOf(
            Transaction(null, "Ride", 0L, fare, "https://receipts.example/1", null),
            Transaction(null, "Top-up", 0L, fare, null, null))))
        val list = activity.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView as ListItemView }
        // The Top-up transaction has no receipt URL, so its row is not clickable.
        assertFalse(rows[1].isClickable)
        rows[0].performClick()
        // Clicking the Ride row starts an activity with its receipt URL under "url".
        assertEquals("https://receipts.example/1", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }
}
