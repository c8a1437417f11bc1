/*
 * Opens the home screen under Robolectric on its unified wallet tab and checks the wallet
 * fragment's account button. With no payment account the button is hidden; once an account is
 * held, a freshly built activity shows the button, and clicking it starts the payment account
 * screen. The assertions after holdAccount read the second activity's fragment, not the first
 * one's.
 */
package wallet

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.sanjuan.redtulum.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WalletHomeTabTest {

    /**
     * Both annotations sit on one method, so the account is cleared before each test and again
     * after it, and a held account never carries into the next test.
     */
    @Before
    @After
    fun startWithoutAnAccount() = dropAccount()

    /**
     * setup() takes the activity through create, start and resume, so the tab's fragment is
     * attached when this returns.
     */
    private fun openWalletTab(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.createIntent(ApplicationProvider.getApplicationContext(), null, HomeTab.UNIFIED_WALLET, 0)).setup().get()

    @Test
    fun theWalletTabsAccountButtonOpensTheAccountOnlyWhenThereIsOne() {
        val withoutAccount = openWalletTab()
        val tab = withoutAccount.supportFragmentManager.findFragmentById(R.id.home_content) as WalletHomeFragment
        assertSame(HomeTab.UNIFIED_WALLET, withoutAccount.currentTab)
        assertTrue(tab.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        assertEquals(View.GONE, tab.myAccountButton.visibility)

        holdAccount()
        val activity = openWalletTab()
        val button = (activity.supportFragmentManager.findFragmentById(R.id.home_content) as WalletHomeFragment).myAccountButton
        assertEquals(View.VISIBLE, button.visibility)
        // Drains every activity already queued, so the check after the click sees only what the
        // click started.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        button.performClick()
        assertEquals(PaymentAccountActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
