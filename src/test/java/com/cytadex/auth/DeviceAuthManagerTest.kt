package com.cytadex.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import com.cytadex.domain.auth.SetAuthenticationInfoSyncUseCase
import com.google.android.gms.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class DeviceAuthManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun storeTokens(accessIssued: Long, accessExpires: Long) {
        val now = System.currentTimeMillis()
        SetAuthenticationInfoSyncUseCase(
            app,
            AuthenticationInfo(
                AuthenticationToken(accessIssued, accessExpires, "device-access"),
                AuthenticationToken(now, now + TimeUnit.DAYS.toMillis(30), "device-refresh"),
            ),
        )
    }

    private fun useDeviceToken() =
        DeviceAuthManager.useCytadexTokenFlag.get(app.getSharedPreferences("device_auth_manager", Context.MODE_PRIVATE))

    /** The token task, finished: it runs on the computation threads, as the main thread may not wait for it. */
    private fun finishedTokenTask(): Task<String> {
        val task = DeviceAuthManager.getTokenTask(app)
        val deadline = System.currentTimeMillis() + 20000
        while (!task.isComplete && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        assertTrue(task.isComplete)
        return task
    }

    private fun tokenFailure(): Throwable = finishedTokenTask().exception!!

    @Test
    fun theDeviceTokenTaskGivesTheStoredAccessTokenOnceTheDeviceMovesToItsOwnToken() {
        // Without the device's authentication info the device stays on the Firebase token, and
        // with no signed-in Firebase user the task fails with the migration's error.
        assertTrue(tokenFailure().cause is DeviceAuthManager.AuthException)
        assertFalse(useDeviceToken())

        val now = System.currentTimeMillis()
        storeTokens(now, now + TimeUnit.HOURS.toMillis(1))
        assertEquals("device-access", finishedTokenTask().result)
        assertTrue(useDeviceToken())
    }

    @Test
    fun aTokenPastNineTenthsOfItsLifetimeIsRenewedAndFailsWhenNotRenewed() {
        val now = System.currentTimeMillis()
        // Issued 100 minutes ago for 110 minutes: within its lifetime, but past nine tenths of it.
        storeTokens(now - TimeUnit.MINUTES.toMillis(100), now + TimeUnit.MINUTES.toMillis(10))
        val failure = tokenFailure()
        assertTrue(failure is DeviceAuthManager.AuthException)
        assertEquals("Failed to refresh token", failure.message)
        assertTrue(useDeviceToken())
    }
}
