/*
 * Runs every call to the manager's auth info store on one background executor, and awaits tokens
 * through accessTokenAsync with a 30-second limit. Each test either sets the account type in the
 * manager's preferences and then stores auth info, or writes the older file directly. After each
 * test the auth info is cleared on that same thread, the executor is shut down and the account is
 * dropped.
 */
package com.cytadex.payment.account.auth

import androidx.test.ext.junit.runners.AndroidJUnit4
import c10.PaymentAccountManager
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.registration.AccountType
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import storage.FileStorage

/**
 * A payment request asks the account manager for the account's token: a regular account gets the token it holds while
 * that is fresh; an account whose requests carry no token gets a failed task.
 */
@RunWith(AndroidJUnit4::class)
class PaymentAccountAuthManagerTest {

    private val manager = PaymentAccountManager.getInstance()
    /**
     * All store calls use this one thread because Tasks.await refuses to run on the main thread.
     */
    private val background = Executors.newSingleThreadExecutor()

    @After
    fun dropTheAccount() {
        // The stored info is cleared before the account is dropped, so the next test starts
        // without a token; the executor is shut down only after that call completes.
        background.submit { manager.authInfoStore.setAuthInfo(null) }.get()
        background.shutdown()
        dropAccount()
    }

    private fun holdAccountOf(type: AccountType) {
        holdAccount()
        // The account type is stored under accountTypePref beside the account id, so REGULAR or
        // ANONYMOUS decides how the token is served.
        manager.preferences.edit().putString(PaymentAccountManager.accountTypePref.key, type.name).commit()
    }

    private fun token() = Tasks.await(manager.authInfoStore.accessTokenAsync, 30, TimeUnit.SECONDS)

    @Test
    fun aRegularAccountGetsItsFreshToken() {
        holdAccountOf(AccountType.REGULAR)
        val now = System.currentTimeMillis()
        // Both tokens were issued a second ago; the access token lasts one hour (3,600,000 ms) and
        // the refresh token one day (86,400,000 ms), so access-1 counts as fresh.
        val info = AuthenticationInfo(AuthenticationToken(now - 1_000, now + 3_600_000, "access-1"),
            AuthenticationToken(now - 1_000, now + 86_400_000, "refresh-1"))
        background.submit { manager.authInfoStore.setAuthInfo(info) }.get()

        assertEquals("access-1", background.submit<String> { token() }.get())
    }

    @Test
    fun clearingTheAuthInfoAlsoForgetsTheOlderUnencryptedFile() {
        val now = System.currentTimeMillis()
        val info = AuthenticationInfo(AuthenticationToken(now - 1_000, now + 3_600_000, "access-old"),
            AuthenticationToken(now - 1_000, now + 86_400_000, "refresh-old"))
        // This writes the info straight to the older unencrypted file under its fixed name,
        // without going through the store.
        FileStorage.writeObject(manager.authInfoStore.application, "payment_account_auth_info.dat", info, AuthenticationInfo.CODER)
        background.submit { manager.authInfoStore.setAuthInfo(null) }.get()

        // Once the store has been cleared, reading the auth info gives null, even though the older
        // file had been written.
        assertNull(background.submit<AuthenticationInfo?> { manager.authInfoStore.authInfo }.get())
    }

    @Test
    fun anAnonymousAccountGetsNoToken() {
        holdAccountOf(AccountType.ANONYMOUS)

        val failure = runCatching { background.submit<String> { token() }.get() }.exceptionOrNull()
        // Future.get wraps the failure in an ExecutionException, and Tasks.await wraps the task's
        // own failure in another one, which is why the auth exception sits two causes deep.
        assertTrue(failure is ExecutionException)
        assertTrue(failure!!.cause!!.cause is PaymentAccountAuthManager.AccountAuthException)
    }
}
