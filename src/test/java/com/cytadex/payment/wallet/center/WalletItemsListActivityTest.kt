/*
 * Opens WalletItemsListActivity for the ACTIVE wallet category with no tickets. It checks that the
 * recycler view's adapter is an EmptyStateItem with the active-tickets empty text and an image,
 * and that the screen title is the active-tickets title.
 */
package com.cytadex.payment.wallet.center

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.wallet.WalletCategory
import com.sanjuan.redtulum.R
import emptystate.EmptyStateItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WalletItemsListActivityTest {

    @Test
    fun theActiveTicketsWalletShowsItsEmptyStateWithoutTickets() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The cast selects the Parcelable overload of putExtra, so the category travels as a
        // Parcelable under the category key.
        val intent = Intent(context, WalletItemsListActivity::class.java).putExtra("category", WalletCategory.ACTIVE as android.os.Parcelable)
        val activity = Robolectric.buildActivity(WalletItemsListActivity::class.java, intent).setup().get()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits up to 300 passes of 10 ms for the title to match, treating that as the sign the
        // screen has loaded. The assertion below checks the title again in case the loop ran out.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.title.toString() == context.getString(R.string.wallet_active_tickets_title)) break
            Thread.sleep(10)
        }

        // The cast throws ClassCastException if the adapter is anything other than the empty
        // state.
        val emptyState = recyclerView.adapter as EmptyStateItem
        assertEquals(context.getText(R.string.wallet_active_tickets_empty), emptyState.title)
        assertEquals(context.getString(R.string.wallet_active_tickets_title), activity.title.toString())
        assertTrue(emptyState.image != null)
    }
}
