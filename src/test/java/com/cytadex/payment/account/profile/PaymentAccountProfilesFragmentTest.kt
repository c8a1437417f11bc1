/*
 * Robolectric tests for the payment account screen's profiles list. Each test configures the
 * payment account context "mot" and holds an account with two profiles: Student, which is
 * approved, and Senior, which is pending. The held account also lists "mot" at the connection
 * status the test passes in. The test then builds PaymentAccountActivity, finds the profiles
 * fragment by id and waits for its container to get rows. The @After hook drops the held account
 * so the next test starts without one.
 */
package com.cytadex.payment.account.profile

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.design.view.list.ListItemView
import com.cytadex.network.model.ServerId
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContext
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.account.model.PaymentAccountProfile
import com.cytadex.payment.configure
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.sanjuan.redtulum.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountProfilesFragmentTest {

    /**
     * Runs after every test so that the next openProfiles call holds its account from a clean
     * state.
     */
    @After
    fun dropTheAccount() = dropAccount()

    private fun openProfiles(status: PaymentAccountContextStatus): PaymentAccountProfilesFragment {
        // "mot" here is the same context id the held account lists below, so the status given to
        // openProfiles is the one that decides whether the discount row appears.
        configure("PAYMENT_ACCOUNT_CONTEXT" to "mot", "ADDITIONAL_PASSENGERS" to "")
        // Holds an account with two profiles: Student with ServerId(7), approved, and Senior with
        // ServerId(8), pending. The account also lists "mot" at the given status.
        holdAccount(PaymentAccount(null, listOf(
            PaymentAccountProfile(PaymentProfile(ServerId(7), "Student", false), -1, PaymentCertificateStatus.APPROVED, null),
            PaymentAccountProfile(PaymentProfile(ServerId(8), "Senior", true), -1, PaymentCertificateStatus.PENDING, null),
        ), null, null, listOf(PaymentAccountContext("mot", status))))
        // The configuration and account are in place before the activity is built and set up.
        val activity = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.profiles_fragment) as PaymentAccountProfilesFragment
        // Returns as soon as the container has any row, with 300 as idleUntil's limit. The tests
        // then assert the exact count, because rows may still be arriving when the wait ends.
        idleUntil(300) { fragment.profilesContainer.childCount > 0 }
        return fragment
    }

    @Test
    fun theAccountScreenListsTheProfilesAndARowOpensItsProfile() {
        val fragment = openProfiles(PaymentAccountContextStatus.CONNECTED)
        // Casts each child to ListItemView, so a child of another type fails the test with a
        // ClassCastException.
        fun row(i: Int) = fragment.profilesContainer.getChildAt(i) as ListItemView
        // Two profiles and, as the account is connected in the configured context, the discount profile's row.
        assertEquals(3, fragment.profilesContainer.childCount)
        assertEquals(View.VISIBLE, fragment.headerView.visibility)
        // Row 1 is the pending Senior profile. It shows the pending short text and is not
        // clickable, unlike the approved Student row that is clicked below.
        assertEquals("Senior", row(1).title.toString())
        assertEquals(fragment.getString(R.string.payment_mot_profile_pending_short), row(1).subtitle.toString())
        assertFalse(row(1).isClickable)
        assertEquals(fragment.getString(R.string.payment_mot_discount_profile), row(2).title.toString())

        // Clicking the approved Student row must start the edit-profile screen with ServerId(7) as
        // the profile extra, read back from the next started intent.
        row(0).performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(PaymentAccountEditProfileActivity::class.java.name, started.component!!.className)
        assertEquals(ServerId(7), started.getParcelableExtra<ServerId>(PaymentAccountEditProfileActivity.EXTRA_PROFILE_ID))
    }

    @Test
    fun anAccountNotConnectedInTheConfiguredContextGetsNoDiscountProfileRow() {
        // With the context DISCONNECTED the discount row is left out, so the count drops from 3 to
        // the 2 profile rows.
        val fragment = openProfiles(PaymentAccountContextStatus.DISCONNECTED)
        assertEquals(2, fragment.profilesContainer.childCount)
    }
}
