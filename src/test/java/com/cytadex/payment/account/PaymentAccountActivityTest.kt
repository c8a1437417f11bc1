/*
 * Opens the account screen with no account loaded and waits for the empty account view to become
 * visible. The loop idles the main looper and sleeps 10 ms between checks, for at most 300 rounds.
 */
package com.cytadex.payment.account

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountActivityTest {

    @Test
    fun withoutAPaymentAccountTheScreenShowsTheEmptyAccount() {
        val activity = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        var emptyView: View? = null
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            emptyView = activity.findViewById(R.id.empty_account_view)
            if (emptyView?.visibility == View.VISIBLE) break
            Thread.sleep(10)
        }
        // If the loop runs out, the last lookup stands, and this check fails with that view's
        // visibility, or with null if the view was never found.
        assertEquals(View.VISIBLE, emptyView?.visibility)
    }
}
